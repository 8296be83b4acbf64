/*
 * Tests of how a content image reaches Home. A tap on the card opens the sheet. Gallery or Camera
 * asks for permissions when they aren't granted, and otherwise starts the system picker or the
 * camera. The picked or captured Uri then goes to the CanHub cropper, and the cropped Uri lands in
 * HomeViewModel.contentImage. Robolectric records each started activity; the test reads it with
 * nextRequest and answers it with answer, which also waits for the app to go idle.
 */
package ilab.shareef.da_vinci

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.content.FileProvider
import androidx.core.os.BundleCompat
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import ilab.shareef.da_vinci.ui.home.HomeViewModel
import ilab.shareef.da_vinci.ui.main.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Action of the intent Android uses for runtime permission requests; Robolectric records that
 * intent as a started activity for result.
 */
private const val PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS"

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContentImageTest {
    @get:Rule
    val app: App = createAndroidComposeRule<MainActivity>()

    /**
     * JUnit makes a new instance for each test, so the static cache, reached by reflection, is
     * cleared once per test. The block runs before the image properties below.
     */
    init {
        // Robolectric gives each test new app folders in one JVM, while FileProvider caches the roots
        // it saw first: forget them, as a new process would.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * Two one-colour PNGs in the cache folder: picked is the picker's answer, cropped the
     * cropper's. Their sizes and colours differ, so a wrong Uri can't pass for the right one.
     */
    private val picked = writeImage("picked.png", 40, 30, 0xFF884422.toInt())
    private val cropped = writeImage("cropped.png", 30, 30, 0xFF224488.toInt())

    /** The cropper's request: source Uri, guidelines on, JPEG output. */
    private fun assertCropRequest(request: Intent, source: Uri) {
        // The check is on the component class, so the crop has to go to the library's own
        // activity.
        assertEquals("com.canhub.cropper.CropImageActivity", request.component?.className)
        val bundle = request.getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE)!!
        assertEquals(source, BundleCompat.getParcelable(bundle, CropImage.CROP_IMAGE_EXTRA_SOURCE, Uri::class.java))
        val options = BundleCompat.getParcelable(bundle, CropImage.CROP_IMAGE_EXTRA_OPTIONS, CropImageOptions::class.java)!!
        assertEquals(CropImageView.Guidelines.ON, options.guidelines)
        assertEquals(Bitmap.CompressFormat.JPEG, options.outputCompressFormat)
    }

    private fun openSheetAndTap(button: String) {
        app.onNodeWithText("Tap here").performClick()
        app.onNodeWithText(button).performClick()
    }

    /**
     * The permission request must be the next activity started for a result, and the permissions
     * must match in the same order.
     */
    private fun assertPermissionRequest(vararg permissions: String) {
        assertEquals(PERMISSION_REQUEST, app.nextRequest().action)
        assertArrayEquals(permissions, shadowOf(app.activity).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun galleryAsksForPermissionFirst() {
        openSheetAndTap("Gallery")
        // With nothing granted, Gallery asks for both read and write storage, and the null below
        // shows that no picker is started alongside the request.
        assertPermissionRequest(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertNull(shadowOf(app.activity).nextStartedActivityForResult)
    }

    @Test
    fun galleryPickIsCroppedAndShownOnTheCard() {
        // Read permission alone is enough for Gallery to go straight to the picker.
        app.grant(Manifest.permission.READ_EXTERNAL_STORAGE)
        openSheetAndTap("Gallery")
        val picker = app.nextRequest()
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        assertEquals("image/*", picker.type)
        app.answer(picker, Activity.RESULT_OK, Intent().setData(picked))

        val crop = app.nextRequest()
        assertCropRequest(crop, picked)
        app.answer(crop, Activity.RESULT_OK, cropResult(picked, cropped))

        // The view model holds the cropped Uri, not the picked one. The card's prompt is gone and
        // the sheet's title is no longer displayed.
        assertEquals(cropped, app.activityViewModel<HomeViewModel>().contentImage.value)
        app.onNodeWithText("Tap here").assertDoesNotExist()
        app.onNodeWithText("Select content image").assertIsNotDisplayed()
    }

    @Test
    fun failedCropLeavesTheSheetOpen() {
        app.grant(Manifest.permission.READ_EXTERNAL_STORAGE)
        openSheetAndTap("Gallery")
        app.answer(app.nextRequest(), Activity.RESULT_OK, Intent().setData(picked))
        // An error code with a null cropped Uri and an exception.
        app.answer(app.nextRequest(), CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, cropResult(picked, null, Exception("crop failed")))

        // The content stays unset, and the sheet with its title stays open.
        assertNull(app.activityViewModel<HomeViewModel>().contentImage.value)
        app.onNodeWithText("Select content image").assertIsDisplayed()
        app.onNodeWithText("Tap here").assertExists()
    }

    @Test
    fun cameraWritesToAKeptTempUriThenCropsIt() {
        // Without camera permission the first tap only asks for camera and write storage. Once
        // camera is granted, the same button in the still-open sheet is tapped again.
        openSheetAndTap("Camera")
        assertPermissionRequest(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        app.grant(Manifest.permission.CAMERA)
        app.onNodeWithText("Camera").performClick()
        val camera = app.nextRequest()
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        val tempUri = camera.extras!!.let { BundleCompat.getParcelable(it, MediaStore.EXTRA_OUTPUT, Uri::class.java) }!!
        // A FileProvider Uri under the app's authority, with a fixed file name in the pictures
        // path.
        assertEquals("content://ilab.shareef.da_vinci.provider/pictures/ilab-davinci-image.tmp", tempUri.toString())

        // The camera answers with no data intent, so the cropper's source has to be the temp Uri
        // the app handed to the camera.
        app.answer(camera, Activity.RESULT_OK, null)
        val crop = app.nextRequest()
        assertCropRequest(crop, tempUri)
        app.answer(crop, Activity.RESULT_OK, cropResult(tempUri, cropped))
        assertEquals(cropped, app.activityViewModel<HomeViewModel>().contentImage.value)
    }
}
