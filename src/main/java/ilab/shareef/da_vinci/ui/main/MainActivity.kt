/*
 * Hosts the app's Compose UI in a Hilt-injected activity and wires up two view models. One
 * supplies string resource IDs, shown as snackbars, and a billing lifecycle observer that is
 * attached to the activity's lifecycle. The other is passed into the composable content. On
 * creation the activity also starts a sweep that deletes files in the app's external pictures
 * directory.
 */
package ilab.shareef.da_vinci.ui.main

import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.view.WindowCompat
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import ilab.shareef.da_vinci.R
import ilab.shareef.da_vinci.ui.billing.MakePurchaseViewModel
import ilab.shareef.da_vinci.ui.theme.DaVinciTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("DEPRECATION")
@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity()
{

    /**
     * The main window content view.
     */
    lateinit var content                  : View

    private val scope                      = MainScope()

    private val mainActivityViewModel      : MainActivityViewModel by viewModels()

    private val makePurchaseViewModel      : MakePurchaseViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_DaVinci_NoActionBar)
        // Must be set before the message observer below is registered, because each snackbar is
        // anchored on this view.
        content = findViewById(android.R.id.content)!!

        clearCropImages()

        WindowCompat.setDecorFitsSystemWindows(window, true)

        setContent { MainContent(this, makePurchaseViewModel) }

        mainActivityViewModel.messages.observe(this) { msg ->
            Snackbar.make(content, resources.getString(msg), Snackbar.LENGTH_SHORT).show()
        }
        lifecycle.addObserver(mainActivityViewModel.billingLifecycleObserver)
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)
        // Emptying the bundle after the superclass fills it discards all saved state, so a
        // recreated activity starts without its saved state.
        outState.clear()
    }

    // Deletes leftover cropped images from the app's external pictures directory
    private fun clearCropImages()
    {
        // MainScope runs on the main thread, so the directory lookup and listing happen there;
        // only the deletions move to Dispatchers.Default.
        scope.launch {
            val files = this@MainActivity.applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.listFiles()
            files?.let {
                withContext(Dispatchers.Default){
                    files.forEach {file ->
                        if (file.exists())
                            file.delete()
                    }
                }
            }
        }
    }
}

@Composable
fun Greeting(name: String) {
    Text(text = "Hello $name!")
}

@Preview(showBackground = true)
@Composable
fun DefaultPreview() {
    DaVinciTheme {
        Greeting("Android")
    }
}
