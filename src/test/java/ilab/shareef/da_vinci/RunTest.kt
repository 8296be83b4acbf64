/*
 * Tests of the Run button. With a content image and a style, Run shows a loading text and then the
 * Result screen, and the bitmap is kept in HomeViewModel. Without content or without a style it
 * shows a prompt asking for the missing part. Back from Result, and system back from Pro Filters,
 * both return to Home with the content and style still chosen.
 */
package ilab.shareef.da_vinci

import android.graphics.Color
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import ilab.shareef.da_vinci.model.FilterType
import ilab.shareef.da_vinci.ui.home.HomeViewModel
import ilab.shareef.da_vinci.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunTest {
    @get:Rule
    val app: App = createAndroidComposeRule<MainActivity>()

    private val content = writeImage("content.png", 60, 40, Color.YELLOW)

    @Test
    fun runWithContentAndStyleShowsLoadingThenTheResult() {
        app.onNodeWithText("Crimson").performClick()
        app.pickContent(content)
        app.onNodeWithText("Run").performClick()
        // Checked straight after the click, before the run ends, so the loading text must appear
        // while the work is still going on.
        app.onNodeWithText("Painting…").assertExists()
        app.waitForText("Share")
        app.onNodeWithText("Save").assertIsDisplayed()
        app.onNodeWithText("Error!").assertDoesNotExist()
        // The result bitmap is kept in the view model as well as shown.
        assertNotNull(app.activityViewModel<HomeViewModel>().resultImg.value)
    }

    @Test
    fun runWithoutContentAsksForIt() {
        app.onNodeWithText("Crimson").performClick()
        app.onNodeWithText("Run").performClick()
        app.onNodeWithText("Please select a content image first.").assertIsDisplayed()
    }

    @Test
    fun runWithoutStyleAsksForIt() {
        app.pickContent(content)
        app.onNodeWithText("Run").performClick()
        app.onNodeWithText("Please select a style first.").assertIsDisplayed()
        // Without a style the run doesn't start, so no Result screen appears.
        app.onNodeWithText("Share").assertDoesNotExist()
    }

    @Test
    fun backFromResultAndFromProFiltersReturnsToHomeWithItsState() {
        // runToResult chooses Azure by default.
        app.runToResult()
        app.onNodeWithText("Back").performClick()
        app.onNodeWithText("Run").assertIsDisplayed()
        // The content is still chosen, so the card's prompt stays hidden.
        app.onNodeWithText("Tap here").assertDoesNotExist()

        app.onNodeWithText("Style Library").performClick()
        app.onNodeWithText("Pro Filters").assertIsDisplayed()
        // System back goes through the activity's dispatcher, which must be called on the UI
        // thread.
        app.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }
        app.onNodeWithText("Run").assertIsDisplayed()
        app.onNodeWithText("Tap here").assertDoesNotExist()
        // Opening and leaving Pro Filters keeps the free Azure style.
        assertEquals(FilterType.FREE, app.activityViewModel<HomeViewModel>().styleImage.value?.type)
    }
}
