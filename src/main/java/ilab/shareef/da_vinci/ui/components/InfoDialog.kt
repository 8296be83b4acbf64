/*
 * Shows a modal alert with a title, a body text and one Ok button; hiding it is left to the
 * caller.
 */
package ilab.shareef.da_vinci.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun InfoDialog(
    title: String,
    info: String,
    modifier: Modifier = Modifier,
    onDialogDismiss: () -> Unit
) {
    AlertDialog(
        buttons = {
            Button(onClick = onDialogDismiss) {
                Text(text = "Ok")
            }
        }, modifier = modifier.padding(all = 16.dp), title = {
            Text(text = title, style = MaterialTheme.typography.h3)
        }, text = {
            Text(text = info, style = MaterialTheme.typography.body2)
        }, onDismissRequest = onDialogDismiss
    )
}
