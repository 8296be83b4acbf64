/*
 * Builds the home screen, with a card that shows the content image above a row of style images.
 * HomeContent measures the space it is given, hands most of the height to the card and passes the
 * style and execution callbacks straight through to StyleImagesRow. ContentImageCard only wraps
 * ContentImage in an elevated card. ContentImage shows the picked Uri, or a default drawable with
 * a tap prompt when there is none. A tap anywhere on it opens the modal bottom sheet.
 */
package ilab.shareef.da_vinci.ui.home

import android.net.Uri
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ilab.shareef.da_vinci.R
import ilab.shareef.da_vinci.model.StyleImage
import ilab.shareef.da_vinci.model.StyleTransferFilter
import ilab.shareef.da_vinci.ui.components.GlideImage
import ilab.shareef.da_vinci.ui.styleimages.StyleImagesRow
import kotlinx.coroutines.launch

@Composable
fun HomeContent(
    isDarkTheme: MutableState<Boolean>,
    uri: Uri?,
    filter: StyleTransferFilter?,
    styleImages: List<StyleImage>,
    bottomSheetState: ModalBottomSheetState,
    setStyleImage: (StyleTransferFilter) -> Unit,
    onStyleSelected: (StyleImage) -> Unit,
    onExecuteSTModel: () -> Unit,
    modifier: Modifier = Modifier
) {
    BoxWithConstraints {
        // maxHeight is provided by BoxWithConstraints, and the card gets all of it except 200 dp,
        // which is left for the style row; for example, 800 dp available gives a 600 dp card.
        val columnHeight = maxHeight - 200.dp

        Column(
            modifier = modifier.fillMaxSize(),
        ) {
            ContentImageCard(
                isDarkTheme,
                uri,
                bottomSheetState,
                modifier = Modifier.height(columnHeight)
            )
            // The row gets a fresh Modifier, so the modifier passed to HomeContent affects only
            // the Column.
            StyleImagesRow(
                uri,
                filter,
                styleImages,
                setStyleImage,
                onStyleSelected,
                onExecuteSTModel,
                Modifier
            )
        }
    }

}

@Composable
fun ContentImageCard(
    isDarkTheme: MutableState<Boolean>,
    uri: Uri?,
    bottomSheetState: ModalBottomSheetState,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        elevation = 8.dp
    ) {
        Box {
            ContentImage(
                isDarkTheme,
                uri,
                bottomSheetState
            )
        }
    }
}

@Composable
fun ContentImage(
    isDarkTheme: MutableState<Boolean>,
    uri: Uri?,
    bottomSheetState: ModalBottomSheetState
) {
    // show() suspends, so the click handler needs a scope tied to this composition; launched work
    // is cancelled when ContentImage leaves composition.
    val scope = rememberCoroutineScope()
    // Reading isDarkTheme.value makes this recompose on theme changes, and the color then animates
    // to the new target instead of jumping. Both targets share the same alpha byte, so only black
    // versus white changes behind the prompt.
    val backgroundColor = animateColorAsState(
        targetValue = if (isDarkTheme.value) {
            Color(0x97000000)
        } else {
            Color(0x97FFFFFF)
        }
    ).value

    Box(
        modifier = Modifier
            .clickable {
                scope.launch {
                    bottomSheetState.show()
                }
            },
    ) {
        if (uri != null) {
            // ContentScale.Fit keeps the whole picked image visible inside the card, leaving empty
            // bands when aspect ratios differ.
            GlideImage(
                model = uri.toString(),
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
                alignment = Alignment.Center
            )
        } else {
            // The placeholder uses Crop instead, so it always fills the card fully.
            Image(
                painter = painterResource(id = R.drawable.default_content_image),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop
            )

            // align comes from the enclosing Box scope and centers the prompt over the
            // placeholder, with the translucent background keeping the text readable.
            Column(
                modifier = Modifier
                    .background(backgroundColor)
                    .padding(horizontal = 8.dp, vertical = 4.dp)
                    .align(Alignment.Center)
            ) {
                Text(
                    text = stringResource(R.string.tap_here),
                    style = MaterialTheme.typography.h1
                )

                Text(
                    text = stringResource(R.string.to_select_content_image),
                    style = MaterialTheme.typography.h2
                )
            }
        }
    }
}
