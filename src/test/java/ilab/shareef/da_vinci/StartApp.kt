package ilab.shareef.da_vinci

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): launches the app as Android does, from the manifest's launcher entry, waits
 * until Home is drawn, prints the texts on screen and writes target/start/home.png. Not part of
 * the test run: `mvn -q test -Dtest=StartApp`.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<DaVinciApplication>()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        ActivityScenario.launch<Activity>(launch).onActivity { activity ->
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Run").fetchSemanticsNodes().isNotEmpty() }
            repeat(20) { compose.waitForIdle(); Thread.sleep(100) }
            val root = compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()
            println("${activity.javaClass.name} on ${context.javaClass.name} shows:")
            fun print(node: androidx.compose.ui.semantics.SemanticsNode) {
                // What lies below the window, such as the hidden bottom sheet, is not on screen.
                if (!node.boundsInRoot.overlaps(root.boundsInRoot)) return
                val config = node.config
                config.getOrNull(SemanticsProperties.Text)?.forEach { println("  text: $it") }
                config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { println("  image: $it") }
                node.children.forEach(::print)
            }
            print(root)
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val out = File("target/start").apply { mkdirs() }.resolve("home.png")
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${out.absolutePath}")
        }
    }
}
