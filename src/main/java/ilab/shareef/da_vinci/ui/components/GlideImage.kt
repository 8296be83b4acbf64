package ilab.shareef.da_vinci.ui.components

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

/**
 * Loads the image behind a Uri string (asset, content or file Uri) with Glide, at the size this
 * composable is given, and draws it with the given content scale and alignment.
 */
@Composable
fun GlideImage(
    model: String,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    alignment: Alignment = Alignment.Center
) {
    val context = LocalContext.current.applicationContext
    BoxWithConstraints(modifier = modifier) {
        val width = if (constraints.hasBoundedWidth) constraints.maxWidth else Target.SIZE_ORIGINAL
        val height = if (constraints.hasBoundedHeight) constraints.maxHeight else Target.SIZE_ORIGINAL
        var image by remember(model) { mutableStateOf<ImageBitmap?>(null) }
        // Loaded once for each model, at the size first given: reloading on every new constraint
        // would clear the image and change the layout again.
        DisposableEffect(model) {
            val target = object : CustomTarget<Bitmap>(width, height) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    image = resource.asImageBitmap()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    image = null
                }
            }
            Glide.with(context).asBitmap().load(model).into(target)
            onDispose { Glide.with(context).clear(target) }
        }
        image?.let {
            Image(
                bitmap = it,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = contentScale,
                alignment = alignment
            )
        }
    }
}
