/*
 * Tests of Save and Share on the Result screen against Robolectric's content resolver.
 * registerOutputStream captures the bytes the app writes to the media store Uri, and
 * insertStatements records each insert. Save writes a JPEG and a second tap shows its location.
 * Share saves first and later reuses the saved Uri. A failing stream leaves an error in
 * ResultViewModel and no location.
 */
package ilab.shareef.da_vinci

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.content.IntentCompat
import androidx.test.ext.junit.runners.AndroidJUnit4
import ilab.shareef.da_vinci.ui.main.MainActivity
import ilab.shareef.da_vinci.ui.result.ResultViewModel
import java.io.ByteArrayOutputStream
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResultTest {
    @get:Rule
    val app: App = createAndroidComposeRule<MainActivity>()

    // The device's media store is the host's part: the first picture it takes gets this Uri.
    private val savedUri = Uri.parse("content://media/external/images/media/1")
    /**
     * Receives the bytes the app streams to savedUri.
     */
    private val written = ByteArrayOutputStream()
    private val resolver = shadowOf(context.contentResolver)

    /**
     * Saving runs off the main thread, so this idles the looper until a chooser appears. It drains
     * started activities and skips any that aren't choosers.
     */
    private fun nextChooser(): Intent {
        var chooser: Intent? = null
        app.waitFor {
            chooser = generateSequence { shadowOf(app.activity).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }
            chooser != null
        }
        return chooser!!
    }

    @Test
    fun saveWritesTheJpegToPicturesThenShowsItsLocation() {
        resolver.registerOutputStream(savedUri, written)
        app.runToResult()
        app.onNodeWithText("Save").performClick()
        app.waitFor { written.size() > 0 }
        val jpeg = written.toByteArray()
        // A JPEG file starts with the bytes FF D8.
        assertTrue(jpeg[0] == 0xFF.toByte() && jpeg[1] == 0xD8.toByte())
        // single() also requires exactly one insert into the media store.
        assertEquals("image/jpeg", resolver.insertStatements.single().contentValues.getAsString("mime_type"))
        app.onNodeWithText("Save").performClick()
        // The location shown is the path part of savedUri.
        app.waitForText("Saved Image Location: /external/images/media/1")
    }

    @Test
    fun shareSavesThenOpensTheChooserAndOnceSavedOpensItAtOnce() {
        resolver.registerOutputStream(savedUri, written)
        app.runToResult()
        // Both taps must open a chooser that sends savedUri as a JPEG. The single insert checked
        // after the loop shows that the second tap reused the first save.
        repeat(2) {
            app.onNodeWithText("Share").performClick()
            val chooser = nextChooser()
            val send = IntentCompat.getParcelableExtra(chooser, Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(Intent.ACTION_SEND to "image/jpeg", send.action to send.type)
            assertEquals(savedUri, IntentCompat.getParcelableExtra(send, Intent.EXTRA_STREAM, Uri::class.java))
        }
        assertEquals(1, resolver.insertStatements.size)
    }

    @Test
    fun failedSaveShowsNoLocationAndKeepsTheError() {
        // Taken before the run; it is the activity's store instance, the same one the screen
        // updates.
        val results = app.activityViewModel<ResultViewModel>()
        // Opening the output stream throws, so the save fails after the insert.
        resolver.registerOutputStreamSupplier(savedUri) { throw IOException("disk full") }
        app.runToResult()
        app.onNodeWithText("Save").performClick()
        app.waitFor { results.saveImgViewState.value.hasError }
        val state = results.saveImgViewState.value
        // A failed save keeps no data, and its message carries the cause; the assert shows the
        // message if it lacks it.
        assertNull(state.data)
        assertTrue(state.errorMessage, state.errorMessage.contains("disk full"))
        app.onNodeWithText("Save").performClick()
        app.onNodeWithText("Saved Image Location", substring = true).assertDoesNotExist()
    }
}
