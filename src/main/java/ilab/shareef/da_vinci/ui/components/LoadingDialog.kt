/*
 * Shows a blocking progress dialog: a 200dp square holding a white title above a spinning
 * indicator, both centered. A preview renders it with sample text for the IDE.
 */
package ilab.shareef.da_vinci.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

@Composable
fun LoadingDialog(title: String, modifier: Modifier = Modifier) {
    // The empty dismiss handler ignores back presses and outside taps, so the dialog only
    // disappears when the caller removes it from composition.
    Dialog(onDismissRequest = {}) {
        Column(
            modifier = modifier
                .size(200.dp)
                .background(
                    color = Color(0x97000000)
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title, style = MaterialTheme.typography.h3.copy(
                    color = Color.White
                )
            )
            CircularProgressIndicator(
                modifier = Modifier
                    .size(40.dp)
                    .padding(top = 16.dp)
            )
        }
    }
}

@Preview
@Composable
private fun LoadingDialogPreview() {
    LoadingDialog(title = "Please wait...")
}
