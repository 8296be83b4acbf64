@file:JvmName("MainActivityKt")

package ilab.shareef.da_vinci.ui.main

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import ilab.shareef.da_vinci.ui.theme.DaVinciTheme

@Composable
fun Greeting(name: String) {
    Text(text = "Hello $name!")
}

/**
 * Shows Greeting as "Hello Android!" inside DaVinciTheme, drawn on a background.
 */
@Preview(showBackground = true)
@Composable
fun DefaultPreview() {
    DaVinciTheme {
        Greeting("Android")
    }
}
