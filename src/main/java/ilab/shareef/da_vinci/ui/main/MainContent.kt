/*
 * Builds the app's root UI. It keeps the theme flag and four dialog-visibility flags as remembered
 * state, wraps everything in the theme and window insets, and passes the state holders themselves
 * to the navigation graph so screens can read and set them.
 */
package ilab.shareef.da_vinci.ui.main

import android.app.Activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf

import com.google.accompanist.insets.ProvideWindowInsets

import ilab.shareef.da_vinci.ui.billing.MakePurchaseViewModel
import ilab.shareef.da_vinci.ui.navigation.DaVinciNavGraph
import ilab.shareef.da_vinci.ui.theme.DaVinciTheme

@Composable
fun MainContent(
    activity: Activity,
    makePurchaseViewModel: MakePurchaseViewModel
) {
    // remember keeps each MutableState across recompositions, so a value set from inside the graph
    // is not lost; the theme starts dark and every dialog starts hidden.
    val showOnlineCheckingDialog = remember { mutableStateOf(false) }
    val isDarkTheme = remember { mutableStateOf(true) }
    val showInfoDialog = remember { mutableStateOf(false) }
    val showStyleImgMissingDialog = remember { mutableStateOf(false) }
    val showContentImgMissingDialog = remember { mutableStateOf(false) }
    DaVinciTheme(darkTheme = isDarkTheme.value) {
        ProvideWindowInsets {
            DaVinciNavGraph(
                activity,
                makePurchaseViewModel,
                isDarkTheme,
                showOnlineCheckingDialog,
                showInfoDialog,
                showContentImgMissingDialog,
                showStyleImgMissingDialog
            )
        }
    }
}
