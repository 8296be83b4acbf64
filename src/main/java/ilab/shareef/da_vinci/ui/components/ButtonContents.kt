/*
 * Supplies shared button content as a RowScope composable lambda, which fits the content slot of
 * Material buttons; its label comes from a localized string resource.
 */
package ilab.shareef.da_vinci.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import ilab.shareef.da_vinci.R

object ButtonContents {
  // Button content showing the OK label in white
  internal val okButtonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.ok_btn), style = MaterialTheme.typography.body2.copy(color = Color.White))
  }
}
