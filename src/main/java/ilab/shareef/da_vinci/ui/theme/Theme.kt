/*
 * Defines a dark and a light Material palette and a type scale. DaVinciTheme wraps content in
 * MaterialTheme with the palette chosen by the dark-mode flag.
 */
package ilab.shareef.da_vinci.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// onPrimary stays white in both themes: the bottom sheet header draws it on black.
private val DarkColorPalette = darkColors(
    primary = Color(0xFFB5562B),
    onPrimary = Color.White,
    surface = Color(0xFF1E1E1E),
    onSurface = Color.White,
    background = Color(0xFF121212),
    onBackground = Color.White
)

/**
 * Colors not named here, such as secondary and error, keep the lightColors defaults.
 */
private val LightColorPalette = lightColors(
    primary = Color(0xFF6D4C41),
    onPrimary = Color.White,
    surface = Color.White,
    onSurface = Color(0xFF212121),
    background = Color(0xFFF5F5F5),
    onBackground = Color(0xFF212121)
)

/**
 * Only weight and size are set, so the default font family applies; styles not listed keep
 * Typography defaults.
 */
private val DaVinciTypography = Typography(
    h1 = TextStyle(fontWeight = FontWeight.Bold, fontSize = 32.sp),
    h2 = TextStyle(fontWeight = FontWeight.Medium, fontSize = 22.sp),
    h3 = TextStyle(fontWeight = FontWeight.SemiBold, fontSize = 18.sp),
    subtitle1 = TextStyle(fontWeight = FontWeight.Normal, fontSize = 16.sp),
    body1 = TextStyle(fontWeight = FontWeight.Normal, fontSize = 16.sp),
    body2 = TextStyle(fontWeight = FontWeight.Normal, fontSize = 14.sp)
)

/**
 * darkTheme defaults to the system setting; passing it lets a caller force one palette.
 */
@Composable
fun DaVinciTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    MaterialTheme(
        colors = if (darkTheme) DarkColorPalette else LightColorPalette,
        typography = DaVinciTypography,
        content = content
    )
}
