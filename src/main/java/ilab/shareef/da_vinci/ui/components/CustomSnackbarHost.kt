/*
 * Draws snackbars from a caller-owned SnackbarHostState as black bars pinned to the bottom of a
 * full-size ConstraintLayout. Both the message and the action label are read from the host state's
 * current snackbar data, and tapping the label dismisses that snackbar.
 */
package ilab.shareef.da_vinci.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

/**
 * Customization for showing snackbar
 */

@Composable
fun CustomSnackBarHost(snackbarHostState: SnackbarHostState) {
    // Filling the available space lets the bottom constraint place the snackbar at the bottom edge
    // of the area rather than where this composable sits.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize(),
    ) {

        // Only one reference is needed; destructuring takes the first one created.
        val (snackbar) = createRefs()

        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.constrainAs(snackbar) {
                // Linking both start and end centers the host horizontally.
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
            }
        ) {
            // If no snackbar data is present, the message and action text fall back to empty
            // strings; actionOnNewLine false keeps the action beside the message.
            Snackbar(
                actionOnNewLine = false,
                backgroundColor = Color.Black,
                action = {
                    Text(
                        text = snackbarHostState.currentSnackbarData?.actionLabel ?: "",
                        modifier = Modifier
                            .padding(16.dp)
                            .clickable(onClick = { snackbarHostState.currentSnackbarData?.dismiss() }),
                        style = TextStyle(
                            color = MaterialTheme.colors.primary,
                            fontWeight = FontWeight.Bold
                        ),
                    )
                },
                content = {
                    Text(
                        text = snackbarHostState.currentSnackbarData?.message ?: "",
                        style = TextStyle(color = Color.White)
                    )
                }
            )
        }
    }
}
