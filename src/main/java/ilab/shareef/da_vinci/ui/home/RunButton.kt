/*
 * This composable draws a run button with a play icon and a label inside RowButton, using the
 * theme's primary colour as background. A click calls onExecuteSTModel. The icon and text tint is
 * animated toward onPrimary, so a theme change fades the colour instead of switching it at once.
 * One string resource serves as both the icon's content description and the visible label.
 */
package ilab.shareef.da_vinci.ui.home

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ilab.shareef.da_vinci.R
import ilab.shareef.da_vinci.ui.components.RowButton

@Composable
fun RunButton(onExecuteSTModel: () -> Unit, modifier: Modifier = Modifier) {
    val colors = MaterialTheme.colors
    val runBtnTintColor = colors.onPrimary
    // Reading .value inside the composable means this composable recomposes on each animation
    // frame while the colour changes.
    val animatedRunBtnTintColor = animateColorAsState(targetValue = runBtnTintColor).value
    val runIcon = Icons.Default.PlayArrow
    RowButton(
        onClick = { onExecuteSTModel() },
        modifier = modifier,
        // Corner radius given in percent
        shape = RoundedCornerShape(5),
        backgroundColor = colors.primary,
        contentColor = colors.onPrimary
    ) {
        // The 28 dp size includes the 4 dp end padding, which sets the icon apart from the label.
        Icon(
            imageVector = runIcon,
            contentDescription = stringResource(R.string.run_btn),
            modifier = Modifier
                .size(28.dp)
                .padding(end = 4.dp),
            tint = animatedRunBtnTintColor
        )
        // The h3 style is copied with a new colour, so the animated tint replaces h3's own colour;
        // maxLines keeps the label on one line.
        Text(
            text = stringResource(R.string.run_btn),
            maxLines = 1,
            style = MaterialTheme.typography.h3.copy(
                color = animatedRunBtnTintColor
            )
        )
    }
}
