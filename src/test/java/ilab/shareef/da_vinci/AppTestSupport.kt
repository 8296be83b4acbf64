package ilab.shareef.da_vinci

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.canhub.cropper.CropImage
import ilab.shareef.da_vinci.ui.main.MainActivity
import java.io.File
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The app as the tests drive it: MainActivity, started through the manifest's application. */
typealias App = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

val context: Context get() = ApplicationProvider.getApplicationContext()

/** A PNG of one colour, handed to the app as a picked or cropped picture. */
fun writeImage(name: String, width: Int, height: Int, color: Int): Uri {
    val file = File(context.cacheDir, name)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return Uri.fromFile(file)
}

/** The host's network as the activity sees it: connected with internet, or connected without it. */
fun App.setOnline(online: Boolean) {
    val manager = activity.getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
}

fun App.grant(vararg permissions: String) = shadowOf(activity.application).grantPermissions(*permissions)

/** The next activity the app started for a result (permission request, picker, camera, cropper). */
fun App.nextRequest(): Intent = shadowOf(activity).nextStartedActivityForResult.intent

/** What the outside activity hands back. */
fun App.answer(request: Intent, resultCode: Int, data: Intent?) {
    shadowOf(activity).receiveResult(request, resultCode, data)
    waitForIdle()
}

fun cropResult(original: Uri, cropped: Uri?, error: Exception? = null): Intent =
    Intent().putExtra(
        CropImage.CROP_IMAGE_EXTRA_RESULT,
        CropImage.ActivityResult(original, cropped, error, FloatArray(0), Rect(), 0, Rect(), 1)
    )

/** Waits for work the app does off the main thread; the main looper runs what it posts back. */
fun App.waitFor(condition: () -> Boolean) = waitUntil(10_000) {
    shadowOf(Looper.getMainLooper()).idle()
    condition()
}

fun App.waitForText(text: String, timeoutMillis: Long = 20_000) = waitUntil(timeoutMillis) {
    onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
}

/** Content image through the sheet: Gallery, the picker's answer, then the cropper's. */
fun App.pickContent(picked: Uri, cropped: Uri = picked) {
    grant(Manifest.permission.READ_EXTERNAL_STORAGE)
    onNodeWithText("Tap here").performClick()
    onNodeWithText("Gallery").performClick()
    answer(nextRequest(), Activity.RESULT_OK, Intent().setData(picked))
    answer(nextRequest(), Activity.RESULT_OK, cropResult(picked, cropped))
}

/** Style from the device's gallery (Style Gallery button). */
fun App.pickStyleFromGallery(picked: Uri) {
    grant(Manifest.permission.READ_EXTERNAL_STORAGE)
    onNodeWithText("Style Gallery").performClick()
    answer(nextRequest(), Activity.RESULT_OK, Intent().setData(picked))
}

/** A style set through [chooseStyle], content picked, Run, and the Result screen shown. */
fun App.runToResult(chooseStyle: App.() -> Unit = { onNodeWithText("Azure").performClick() }) {
    chooseStyle()
    pickContent(writeImage("content.png", 60, 40, 0xFF3366CC.toInt()))
    onNodeWithText("Run").performClick()
    waitForText("Share")
}

/** A view model of the activity's store, built by Hilt; its flows mirror the app's shared state. */
inline fun <reified T : ViewModel> App.activityViewModel(): T = ViewModelProvider(activity)[T::class.java]

/** The screen as drawn, for checks a semantics tree can't make (colours, ticks). */
fun App.screenshot(): Bitmap {
    waitForIdle()
    val view = activity.window.decorView
    return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        .also { view.draw(Canvas(it)) }
}
