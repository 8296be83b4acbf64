/*
 * Tests of Home at start: its texts, the dark theme by default, the theme toggle and the info
 * hint. The start must also delete a picture left in the external pictures folder. The theme is
 * judged from one pixel of a screenshot of the app bar, so moving or recolouring the bar changes
 * these checks.
 */
package ilab.shareef.da_vinci

import android.graphics.Color
import android.os.Environment
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import ilab.shareef.da_vinci.ui.main.MainActivity
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTest {
    // Made before the activity starts, so the start has to clear it.
    private val leftover = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "old-crop.jpg")
        .apply { writeText("left over") }

    @get:Rule
    val app: App = createAndroidComposeRule<MainActivity>()

    /**
     * Sum of the red, green and blue channels at (60, 28), from 0 to 765; below 200 counts as dark
     * and above 600 as light.
     */
    private fun appBarBrightness(): Int = app.screenshot().getPixel(60, 28).let { Color.red(it) + Color.green(it) + Color.blue(it) }

    @Test
    fun startShowsHomeInTheDarkThemeAndClearsLeftoverPictures() {
        listOf("Tap here", "to select content image", "Azure", "Crimson", "Golden", "Style Gallery", "Style Library", "Run")
            .forEach { app.onNodeWithText(it).assertIsDisplayed() }
        app.onNodeWithContentDescription("Switch to light theme").assertIsDisplayed()
        assertTrue(appBarBrightness() < 200)
        // The deletion may finish off the main thread, so waitFor idles the looper until the file
        // is gone.
        app.waitFor { !leftover.exists() }
    }

    @Test
    fun themeButtonSwitchesBetweenDarkAndLight() {
        // Each tap flips both the button's description and the bar's brightness, and the second
        // tap restores the dark state.
        app.onNodeWithContentDescription("Switch to light theme").performClick()
        app.onNodeWithContentDescription("Switch to dark theme").assertIsDisplayed()
        assertTrue(appBarBrightness() > 600)
        app.onNodeWithContentDescription("Switch to dark theme").performClick()
        app.onNodeWithContentDescription("Switch to light theme").assertIsDisplayed()
        assertTrue(appBarBrightness() < 200)
    }

    @Test
    fun infoButtonOpensTheHintUntilOk() {
        // The hint opens from Info and closes only through Ok.
        app.onNodeWithContentDescription("Info").performClick()
        app.onNodeWithText("Tap the image").assertIsDisplayed()
        app.onNodeWithText("Ok").performClick()
        app.onNodeWithText("Tap the image").assertDoesNotExist()
    }
}
