/*
 * Shows a horizontally scrolling strip of square style thumbnails and turns a tap on one into a
 * style choice. StyleImagesRow keeps the scroll state and lays out one StyleImageItem per entry,
 * passing the same three callbacks through unchanged. A tap first sets a new free-type filter
 * built from the tapped image, then reports the item, and starts a model run only when a content
 * image is present. The check overlay follows each StyleImage's selected flag, so the caller must
 * pass an updated list for the mark to move.
 */
package ilab.shareef.da_vinci.ui.styleimages

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ilab.shareef.da_vinci.model.FilterType
import ilab.shareef.da_vinci.model.StyleImage
import ilab.shareef.da_vinci.model.StyleTransferFilter
import ilab.shareef.da_vinci.ui.components.GlideImage

@Composable
fun StyleImagesRow(
    contentImage: Uri?,
    styleFilter: StyleTransferFilter?,
    styleImages: List<StyleImage>,
    setStyleImage: (StyleTransferFilter) -> Unit,
    onStyleSelected: (StyleImage) -> Unit,
    onExecuteSTModel: () -> Unit,
    modifier: Modifier = Modifier
) {
    val lazyListState = rememberLazyListState()
    // This is the last index, not the count: with 3 images it is 2, so spacers follow only indices
    // 0 and 1. An empty list gives -1 and no items.
    val listSize = styleImages.size - 1
    LazyRow(
        modifier = modifier,
        state = lazyListState,
        contentPadding = PaddingValues(8.dp, 8.dp, 8.dp, 8.dp)
    ) {
        itemsIndexed(styleImages) { index, styleImage ->
            StyleImageItem(
                contentImage,
                styleFilter,
                styleImage,
                setStyleImage,
                onStyleSelected,
                onExecuteSTModel
            )
            if (index < listSize)
                Spacer(modifier = Modifier.width(8.dp))
        }
    }
}

@Composable
internal fun StyleImageItem(
    contentImage: Uri?,
    styleFilter: StyleTransferFilter?,
    item: StyleImage,
    setStyleImage: (StyleTransferFilter) -> Unit,
    onStyleSelected: (StyleImage) -> Unit,
    onExecuteSTModel: () -> Unit
) {

    // The tile is 128 dp wide and made square by aspectRatio(1f). The padding comes after the
    // sizing, so it shrinks the content inside the 128 dp box to 120 by 112 dp instead of
    // enlarging the tile.
    val modifier = Modifier
        .width(128.dp)
        .aspectRatio(1f)
        .padding(end = 8.dp)
        .padding(vertical = 8.dp)
        .clickable {
            // The filter is built from the tapped item's uri with FilterType.FREE. It is set
            // before onStyleSelected runs, so that callback already sees the new filter.
            setStyleImage.invoke(
                StyleTransferFilter(
                    uri = item.uri,
                    type = FilterType.FREE
                )
            )
            onStyleSelected.invoke(item)
            // Runs the model when a content image exists; the filter was just set above, while
            // styleFilter is the value from this item's composition.
            if (contentImage != null) {
                onExecuteSTModel.invoke()
            }

        }

    Box(modifier = modifier) {
        // Glide receives the uri as a string, and the image is cropped to the tile's width.
        GlideImage(
            model = item.uri.toString(),
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Crop,
            alignment = Alignment.Center,
        )
        // The name is forced onto one unwrapped line that ends in an ellipsis. It sits on a
        // translucent white band at the bottom of the image so it stays readable.
        Text(
            text = item.name,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Color(0x97FFFFFF))
                .padding(start = 4.dp, end = 4.dp),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = MaterialTheme.typography.subtitle1.copy(
                color = Color.Black,
                letterSpacing = 2.sp,
                fontFamily = FontFamily.Serif,
                fontWeight = FontWeight.W500
            )
        )
        // The Done icon fills the whole tile over the same translucent white, dimming the image to
        // mark the selected style.
        if (item.selected)
            Icon(
                imageVector = Icons.Default.Done,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxSize()
                    .background(Color(0x97FFFFFF)),
                tint = Color.Black
            )
    }
}
