/*
 * Exercises the style-transfer path under Robolectric with native graphics, from the content and
 * style URIs set on the state model to the bitmap it returns. The `execute` helper sets whichever
 * images are given, then blocks on the model run. Further tests check ImageUtils' bounded decoding
 * and ratio-keeping scaling, and the errors given for missing or unreadable input.
 */
package ilab.shareef.da_vinci

import android.graphics.Color
import android.net.Uri
import androidx.test.ext.junit.runners.AndroidJUnit4
import ilab.shareef.da_vinci.ml.StyleTransferModelExecutor
import ilab.shareef.da_vinci.ml.StyleTransferStateModel
import ilab.shareef.da_vinci.model.FilterType
import ilab.shareef.da_vinci.model.StyleTransferFilter
import ilab.shareef.da_vinci.result.Result
import ilab.shareef.da_vinci.utils.ImageUtils
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StyleTransferTest {
    // Joined as the app's Hilt graph joins them.
    private val model = StyleTransferStateModel(context, StyleTransferModelExecutor(context), Dispatchers.Default)

    /**
     * A null argument skips its setter, so that image stays unset on this test's model, which the
     * error test depends on.
     */
    private fun execute(content: Uri?, style: Uri?): Result<android.graphics.Bitmap> {
        content?.let { model.setContentImageFlow(it) }
        style?.let { model.setStyleImageFlow(StyleTransferFilter(it, FilterType.FREE)) }
        return runBlocking { model.executeSTModel() }
    }

    @Test
    fun executeRunsTheModelOnTheContentFittedTo1200AndMapsItsPlanarOutputToPixels() {
        val content = writeImage("content.png", 600, 300, Color.rgb(200, 100, 50))
        val style = writeImage("style.png", 100, 400, Color.rgb(0, 50, 250))
        val result = (execute(content, style) as Result.Success).data
        // The 600×300 content is scaled up until its longer side meets the 1200 bound, keeping the
        // 2:1 ratio.
        assertEquals(1200 to 600, result.width to result.height)
        // The stand-in network mixes each content pixel half and half with the style's mean colour.
        val pixel = result.getPixel(700, 300)
        // Content (200, 100, 50) and style mean (0, 50, 250) average to (100, 75, 150); the
        // tolerance of 2 absorbs rounding.
        listOf(Color.red(pixel) to 100, Color.green(pixel) to 75, Color.blue(pixel) to 150)
            .forEach { (actual, expected) -> assertTrue("$actual vs $expected", abs(actual - expected) <= 2) }
    }

    @Test
    fun decodingSamplesNoFurtherThanTheBoundsAndScalingKeepsTheRatio() {
        val wide = ImageUtils.decodeBitmapFromUri(context, writeImage("wide.png", 2600, 1000, Color.RED), 1200, 1200)!!
        // Halving 2600×1000 once gives 1300×500; halving again would drop below the 1200 bound.
        assertEquals(1300 to 500, wide.width to wide.height)
        val fitted = ImageUtils.scaleBitmapAndKeepRatio(wide, 1200, 1200)
        // 1200/1300 × 500 = 461.5, rounded to 462.
        assertEquals(1200 to 462, fitted.width to fitted.height)
        val asset = ImageUtils.decodeBitmapFromUri(context, Uri.parse("file:///android_asset/styleimages/Azure.png"), 800, 800)!!
        val tall = ImageUtils.scaleBitmapAndKeepRatio(ImageUtils.scaleBitmap(asset, 50, 200), 800, 800)
        // The 50×200 bitmap's height limits the fit, so 800/200 = 4 gives 200×800.
        assertEquals(200 to 800, tall.width to tall.height)
    }

    @Test
    fun unsetOrUnreadableImagesGiveAnError() {
        val style = Uri.parse("file:///android_asset/styleimages/Golden.png")
        assertEquals("Error on Null Content or Style Image", (execute(null, style) as Result.Error).exception.message)
        val unreadable = Uri.parse("content://ilab.shareef.da_vinci.provider/pictures/missing.jpg")
        // A content URI with no readable file decodes to null, which `execute` turns into an
        // error.
        assertNull(ImageUtils.decodeBitmapFromUri(context, unreadable, 1200, 1200))
        assertTrue(execute(unreadable, style) is Result.Error)
    }
}
