/*
 * Shows a list of style images as a two-column scrolling grid of tappable tiles, each with its
 * image and its name laid over the bottom. ProFiltersContent creates the grid's scroll state and
 * passes it, with the list and callbacks, to LazyFiltersGrid, which builds one ProFilterItem per
 * entry. When a tile is tapped and checkIfOnline returns true, the tile's uri goes to
 * setProFilterViewState with executeSTModel set to true, and then upPress is called. Otherwise the
 * caller-owned showOnlineCheckingDialog state, shared by every tile, is set to true.
 */
package ilab.shareef.da_vinci.ui.profilters

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ilab.shareef.da_vinci.model.StyleImage
import ilab.shareef.da_vinci.network.checkIfOnline
import ilab.shareef.da_vinci.ui.components.GlideImage

@Composable
fun ProFiltersContent(
    showOnlineCheckingDialog: MutableState<Boolean>,
    proFilters: List<StyleImage>,
    setProFilterViewState: (ProFilterViewState) -> Unit,
    upPress: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered here so the scroll position survives recompositions of this composable.
    val state = rememberLazyGridState()
    LazyFiltersGrid(
        showOnlineCheckingDialog,
        proFilters,
        state,
        setProFilterViewState,
        upPress,
        modifier
    )
}

@Composable
private fun LazyFiltersGrid(
    showOnlineCheckingDialog: MutableState<Boolean>,
    proFilters: List<StyleImage>,
    state: LazyGridState,
    setProFilterViewState: (ProFilterViewState) -> Unit,
    upPress: () -> Unit,
    modifier: Modifier,
) {
    // The grid pads only the start by 8 dp and each tile pads only its end by 8 dp, so the left
    // edge, the gap between the two columns and the right edge each get 8 dp.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = modifier,
        contentPadding = PaddingValues(start = 8.dp),
        state = state
    ) {
        // Items are addressed by position with no keys, and an empty list produces an empty grid.
        items(proFilters.size) { index ->
            val proFilter = proFilters[index]
            ProFilterItem(showOnlineCheckingDialog, proFilter, setProFilterViewState, upPress)
        }
    }
}

@Composable
internal fun ProFilterItem(
    showOnlineCheckingDialog: MutableState<Boolean>,
    imageStyle: StyleImage,
    setProFilterViewState: (ProFilterViewState) -> Unit,
    upPress: () -> Unit,
) {
    val context = LocalContext.current
    // Both paddings come after aspectRatio and before clickable, so they inset the image inside
    // the square and lie outside the tappable area.
    Box(
        modifier = Modifier
            .width(100.dp)
            .aspectRatio(1f)
            .padding(end = 8.dp)
            .padding(vertical = 8.dp)
            .clickable {
                // The view state is set before upPress, so it is already in place when upPress
                // runs.
                if (checkIfOnline(context)) {
                    setProFilterViewState(
                        ProFilterViewState(
                            uri = imageStyle.uri,
                            executeSTModel = true
                        )
                    )
                    upPress()
                } else showOnlineCheckingDialog.value = true
            }, contentAlignment = Alignment.TopStart
    ) {
        // Crop fills the tile and trims the overflow around the centre.
        GlideImage(
            model = imageStyle.uri.toString(),
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Crop,
            alignment = Alignment.Center,
        )
        // Box draws children in order, so the name sits over the image. It stays on one line and
        // is cut with an ellipsis if too long.
        Text(
            text = imageStyle.name,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Color(0x97FFFFFF))
                .padding(start = 4.dp, end = 4.dp),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            softWrap = false,
            style = MaterialTheme.typography.subtitle1.copy(
                color = Color.Black,
                fontWeight = FontWeight.W500,
                fontFamily = FontFamily.Serif,
                letterSpacing = 2.sp
            ),
        )
    }
}
