/*
 * Tests of choosing a style. Library tiles give FREE styles from the styleimages assets, and only
 * one of them is ticked at a time. A gallery picture gives an OnDEVICE style. Pro filters give PRO
 * styles from the profilters assets, but only when the host is online. The choice is read from
 * HomeViewModel.styleImage after the app goes idle. The tick is read from the pixel at a tile's
 * centre in a fresh screenshot. Once content is present, choosing a style starts the run at once.
 */
package ilab.shareef.da_vinci

import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import ilab.shareef.da_vinci.model.FilterType
import ilab.shareef.da_vinci.model.StyleTransferFilter
import ilab.shareef.da_vinci.ui.home.HomeViewModel
import ilab.shareef.da_vinci.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StyleTest {
    @get:Rule
    val app: App = createAndroidComposeRule<MainActivity>()

    /**
     * Idles first, so the value read is the latest one the screen has set.
     */
    private val style get() = app.waitForIdle().let { app.activityViewModel<HomeViewModel>().styleImage.value }

    /**
     * The centre of the tile's label bounds in window coordinates, read from a new screenshot on
     * every call.
     */
    private fun tileCentre(name: String): Int {
        val bounds = app.onNodeWithText(name).fetchSemanticsNode().boundsInWindow
        return app.screenshot().getPixel(bounds.center.x.toInt(), bounds.center.y.toInt())
    }

    // The tick lays a light veil over the whole tile; an unticked tile shows its style's colour.
    private fun ticked(name: String): Boolean {
        // Polls until the pixel is in one of two clear states: every channel above 120 (the veil)
        // or a spread over 100 (a saturated style colour). For example, (200, 210, 230) counts as
        // ticked and (0, 120, 255) as unticked. The check then reports ticked only for the first
        // state.
        var channels = listOf<Int>()
        app.waitUntil(10_000) {
            channels = tileCentre(name).let { listOf(Color.red(it), Color.green(it), Color.blue(it)) }
            channels.min() > 120 || channels.max() - channels.min() > 100
        }
        return channels.min() > 120
    }

    @Test
    fun libraryStyleIsTickedOneAtATimeAndRunsWhenThereIsContent() {
        app.onNodeWithText("Azure").performClick()
        assertEquals(StyleTransferFilter(Uri.parse("file:///android_asset/styleimages/Azure.png"), FilterType.FREE), style)
        assertTrue(ticked("Azure"))
        app.onNodeWithText("Crimson").performClick()
        // Ticking Crimson removes Azure's tick, so only one tile is ticked at a time.
        assertTrue(ticked("Crimson"))
        assertFalse(ticked("Azure"))
        app.onNodeWithText("Run").assertIsDisplayed()

        app.pickContent(writeImage("content.png", 50, 40, Color.GREEN))
        // With content present, tapping a tile runs at once; Share appears without Run being
        // pressed.
        app.onNodeWithText("Golden").performClick()
        app.waitForText("Share")
    }

    @Test
    fun galleryStyleReplacesTheLibraryTickAndRuns() {
        app.onNodeWithText("Azure").performClick()
        app.pickContent(writeImage("content.png", 50, 40, Color.GREEN))
        val picked = writeImage("own-style.png", 30, 30, Color.MAGENTA)
        // Content is already chosen, so the gallery style starts the run.
        app.pickStyleFromGallery(picked)
        app.waitForText("Share")
        assertEquals(StyleTransferFilter(picked, FilterType.OnDEVICE), style)
        app.onNodeWithText("Back").performClick()
        // Back on Home, the library tick is gone, because the gallery style replaced Azure.
        assertFalse(ticked("Azure"))
    }

    @Test
    fun proFilterTappedOnlineIsSetAndRunsWhenThereIsContent() {
        app.setOnline(true)
        app.onNodeWithText("Style Library").performClick()
        app.onNodeWithText("Pro Filters").assertIsDisplayed()
        app.onNodeWithText("Violet").assertIsDisplayed()
        app.onNodeWithText("Emerald").performClick()
        // Tapping Emerald without content sets the PRO style and shows the prompt for content; Ok
        // closes the prompt.
        assertEquals(StyleTransferFilter(Uri.parse("file:///android_asset/profilters/Emerald.png"), FilterType.PRO), style)
        app.onNodeWithText("Please select a content image first.").assertIsDisplayed()
        app.onNodeWithText("Ok").performClick()

        app.pickContent(writeImage("content.png", 50, 40, Color.GREEN))
        app.onNodeWithText("Style Library").performClick()
        // With content chosen, a pro filter runs at once, and the style stays PRO.
        app.onNodeWithText("Violet").performClick()
        app.waitForText("Share")
        assertEquals(FilterType.PRO, style?.type)
    }

    @Test
    fun proFilterTappedOfflineShowsTheConnectionErrorAndSelectsNothing() {
        app.setOnline(false)
        app.onNodeWithText("Style Library").performClick()
        app.onNodeWithText("Emerald").performClick()
        // Offline, the tap shows the error, stays on Pro Filters and leaves no style chosen.
        app.onNodeWithText("No connection").assertIsDisplayed()
        app.onNodeWithText("Pro Filters").assertIsDisplayed()
        assertNull(style)
    }
}
