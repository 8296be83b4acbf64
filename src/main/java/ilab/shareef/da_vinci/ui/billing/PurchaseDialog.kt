package ilab.shareef.da_vinci.ui.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import ilab.shareef.da_vinci.R

/**
 * The RowScope receiver lets this fill a Row-based slot; text stays white whatever the theme.
 */
private val cancelButtonContent:   @Composable RowScope.() ->   Unit = {
    Text(
        style = MaterialTheme.typography.body2.copy(color = Color.White),
        text = stringResource(R.string.cancel_btn)
    )
}
/**
 * Same white body2 styling as cancel; only the string differs.
 */
private val buyButtonContent:   @Composable RowScope.() ->   Unit = {
    Text(
        style = MaterialTheme.typography.body2.copy(color = Color.White),
        text = stringResource(R.string.buy_btn)
    )
}
