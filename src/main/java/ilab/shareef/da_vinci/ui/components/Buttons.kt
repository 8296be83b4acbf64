/*
 * Two button composables built the same way: a Surface supplies the background and content colors,
 * and a clickable Column or Row inside it centers the caller's content. ColumnButton stacks the
 * content vertically with 4 dp padding, while RowButton places it side by side with 8 dp padding
 * and an optional shape.
 */
package ilab.shareef.da_vinci.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** A button whose content (an icon over its label) is stacked in a column. */
@Composable
fun ColumnButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    contentColor: Color,
    content: @Composable ColumnScope.() -> Unit
) {
    Surface(modifier = modifier, color = backgroundColor, contentColor = contentColor) {
        // clickable comes before padding, so the padded area is part of the touch target and
        // ripple.
        Column(
            modifier = Modifier
                .clickable(onClick = onClick)
                .padding(4.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = content
        )
    }
}

/** A button whose content (an icon beside its label) is laid out in a row. */
@Composable
fun RowButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    backgroundColor: Color,
    contentColor: Color,
    content: @Composable RowScope.() -> Unit
) {
    // The Surface clips to shape, RectangleShape by default, so the ripple of the inner Row stays
    // inside it.
    Surface(modifier = modifier, shape = shape, color = backgroundColor, contentColor = contentColor) {
        Row(
            modifier = Modifier
                .clickable(onClick = onClick)
                .padding(horizontal = 8.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            content = content
        )
    }
}
