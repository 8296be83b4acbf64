/*
 * Shows a purchase dialog built from a SkuViewState: a title and price header, two overlapping
 * image cards, a description, and Dismiss and Purchase buttons. One card shows the result bitmap
 * and the other shows the style image loaded by Uri through GlideImage. The caller owns all state,
 * and the dialog reports back only through callbacks. onDialogDismiss handles a dismiss request
 * and the Dismiss button, and onBuySkuClicked receives the state's sku when Purchase is pressed.
 * SkuImageCard is the shared card wrapper that lays a caption over whatever image content it is
 * given.
 */
package ilab.shareef.da_vinci.ui.billing

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import ilab.shareef.da_vinci.R
import ilab.shareef.da_vinci.ui.components.GlideImage

@Composable
fun PurchaseDialog(
    styleImage: Uri,
    resultImage: Bitmap,
    skuState: SkuViewState,
    onBuySkuClicked: (String) -> Unit,
    onDialogDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Back press or a tap outside goes to the same onDialogDismiss callback as the Dismiss button.
    Dialog(onDismissRequest = { onDialogDismiss.invoke() }) {
        // The caller's modifier comes first; the outer 16dp padding sits outside the surface
        // background as a margin, and the inner 16dp sits inside it as content padding.
        Column(
            modifier = modifier
                .padding(16.dp)
                .fillMaxWidth()
                .background(MaterialTheme.colors.surface)
                .padding(16.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Title and price each stay on one line and are cut with an ellipsis when the row
                // runs out of space.
                Text(
                    text = skuState.title,
                    modifier = Modifier.padding(horizontal = 4.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.h3
                )
                Text(
                    text = skuState.price,
                    modifier = Modifier.padding(horizontal = 4.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.body1
                )
            }
            Spacer(Modifier.height(16.dp))
            // BoxWithConstraints exposes maxWidth, so both card widths follow the width the dialog
            // actually has.
            BoxWithConstraints(Modifier.fillMaxWidth()) {
                // The style card is smaller and overlaps the result card at the bottom end
                val cardContainerWidth = maxWidth.minus(32.dp)
                // Worked example: with maxWidth 300dp the result card is 268dp wide, leaving 16dp
                // on each side when centered, and the style card is 268/2 - 16 = 118dp.
                val cardWidth = cardContainerWidth.div(2)
                val overlappingCardWidth = cardWidth.minus(16.dp)
                // Centered with 16dp bottom padding, so the box is this card's height plus 16dp,
                // which leaves room for the style card to hang below the result card's bottom
                // edge.
                SkuImageCard(
                    modifier = Modifier
                        .padding(bottom = 16.dp)
                        .align(Alignment.Center),
                    width = cardContainerWidth,
                    text = "Result",
                    textAlignment = Alignment.TopStart
                ) {
                    Image(
                        bitmap = resultImage.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                }
                // Declared second, so it draws on top; BottomEnd puts it over the result card's
                // lower right corner, reaching into the 16dp side margin and the 16dp bottom
                // padding.
                SkuImageCard(
                    modifier = Modifier.align(Alignment.BottomEnd),
                    width = overlappingCardWidth,
                    text = "Style",
                    textAlignment = Alignment.BottomEnd
                ) {
                    // Cropped to fill the card, like the result bitmap, so both images keep the
                    // card's fixed shape.
                    GlideImage(
                        model = styleImage.toString(),
                        modifier = Modifier.fillMaxSize(),
                        alignment = Alignment.Center,
                        contentScale = ContentScale.Crop
                    )
                }
            }
            Spacer(Modifier.height(16.dp))
            // The description may wrap to five lines before it is cut with an ellipsis.
            Text(
                text = skuState.description,
                modifier = Modifier.padding(4.dp),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 5,
                style = MaterialTheme.typography.body2
            )
            Spacer(Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Button(
                    onClick = onDialogDismiss,
                    modifier = Modifier.padding(end = 4.dp)
                ) {
                    Text("Dismiss")
                }
                // Sends the sku from the same state that filled the dialog; while canBuySku is
                // false the button is disabled and the callback cannot fire.
                Button(
                    onClick = { onBuySkuClicked.invoke(skuState.sku) },
                    modifier = Modifier.padding(end = 4.dp),
                    enabled = skuState.canBuySku
                ) {
                    Text("Purchase")
                }
            }
        }
    }
}

/**
 * The card's height follows from its width through aspectRatio(1.5f), the width divided by 1.5, so
 * 118dp wide gives about 78.7dp high and 268dp gives about 178.7dp.
 */
@Composable
private fun SkuImageCard(
    width: Dp,
    text: String,
    modifier: Modifier = Modifier,
    textAlignment: Alignment = Alignment.TopStart,
    content: @Composable () -> Unit
) {
    Card(
        modifier = modifier
            .width(width)
            .aspectRatio(1.5f),
        elevation = 4.dp
    ) {
        Box(
            modifier = Modifier
                .padding(4.dp)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Content is emitted before the caption, so the caption draws above the image inside
            // the Box.
            content.invoke()
            // The caption is placed by textAlignment rather than the Box's TopStart default and is
            // sized to its text, with a dark translucent background so it stays legible over the
            // image.
            Text(
                text = text,
                modifier = Modifier
                    .align(textAlignment)
                    .wrapContentSize()
                    .background(Color(0x97000000))
                    .padding(8.dp),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.subtitle1.copy(
                    color = Color.White,
                    fontWeight = FontWeight.W500,
                    fontFamily = FontFamily.Serif,
                    letterSpacing = 2.sp
                )
            )
        }
    }
}

private val cancelButtonContent:   @Composable RowScope.() ->   Unit = {
    Text(
        style = MaterialTheme.typography.body2.copy(color = Color.White),
        text = stringResource(R.string.cancel_btn)
    )
}
private val buyButtonContent:   @Composable RowScope.() ->   Unit = {
    Text(
        style = MaterialTheme.typography.body2.copy(color = Color.White),
        text = stringResource(R.string.buy_btn)
    )
}
