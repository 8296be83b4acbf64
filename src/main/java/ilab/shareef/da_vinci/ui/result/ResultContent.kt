/*
 * Shows a bitmap that may be missing inside a raised, full-width card. ResultContent applies the
 * caller's modifier to a Column and places ResultImageCard inside it. The card draws the bitmap
 * scaled to fit, or shows error text when the bitmap is null.
 */
package ilab.shareef.da_vinci.ui.result

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

@Composable
fun ResultContent(
    resultImage: Bitmap?,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        ResultImageCard(resultImage = resultImage)
    }
}

@Composable
fun ResultImageCard(resultImage: Bitmap?, modifier: Modifier = Modifier) {
    Card(
        modifier = modifier
            .fillMaxWidth(),
        elevation = 8.dp
    ) {
        // The let block returns Unit rather than null once the Image is drawn, so the Text
        // fallback after ?: appears only when resultImage is null.
        resultImage?.let {
            // ContentScale.Fit keeps the aspect ratio, so the whole bitmap stays visible and is
            // centred.
            Image(
                bitmap = resultImage.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit
            )
        }?: Text(text = "Error!")
    }

}
