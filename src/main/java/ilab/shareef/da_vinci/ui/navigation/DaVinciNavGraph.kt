/*
 * Builds the app's navigation graph and shows the alert dialogs that sit above it. Four dialog
 * flags are owned by the caller as MutableState; each InfoDialog is shown while its flag is true
 * and clears that flag when dismissed. The NavHost holds the home, result and pro filters
 * destinations, and moves between them through MainActions. ProFiltersViewModel is created once at
 * graph level, while the other view models come from Hilt per destination.
 */
package ilab.shareef.da_vinci.ui.navigation

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import ilab.shareef.da_vinci.R
import ilab.shareef.da_vinci.ui.billing.MakePurchaseViewModel
import ilab.shareef.da_vinci.ui.components.InfoDialog
import ilab.shareef.da_vinci.ui.home.HomeScreen
import ilab.shareef.da_vinci.ui.home.HomeViewModel
import ilab.shareef.da_vinci.ui.profilters.ProFiltersScreen
import ilab.shareef.da_vinci.ui.profilters.ProFiltersViewModel
import ilab.shareef.da_vinci.ui.result.ResultScreen
import ilab.shareef.da_vinci.ui.result.ResultViewModel
import ilab.shareef.da_vinci.ui.styleimages.StyleViewModel

@Composable
fun DaVinciNavGraph(
    activity: Activity,
    makePurchaseViewModel: MakePurchaseViewModel,
    isDarkTheme: MutableState<Boolean>,
    showOnlineCheckingDialog: MutableState<Boolean>,
    showInfoDialog: MutableState<Boolean>,
    showContentImgMissingDialog: MutableState<Boolean>,
    showStyleImgMissingDialog: MutableState<Boolean>,
    navController: NavHostController = rememberNavController(),
    startDestination: String = MainDestinations.HOME_ROUTE
) {
    // Keyed on navController, so MainActions is rebuilt only when a different controller is passed
    // in, not on every recomposition.
    val actions = remember(navController) { MainActions(navController) }

    // Shared between the home and pro filters destinations
    val proFiltersViewModel: ProFiltersViewModel = viewModel()


    // Setting a flag to false on dismiss removes the dialog on the next recomposition; if several
    // flags are true, all of those dialogs are composed in this order.
    if (showInfoDialog.value) {
        InfoDialog(
            title = stringResource(id = R.string.tap_image),
            info = stringResource(id = R.string.to_select_content_image),
            onDialogDismiss = { showInfoDialog.value = false }
        )
    }

    if (showStyleImgMissingDialog.value) {
        InfoDialog(
            title = stringResource(id = R.string.alert_title),
            info = stringResource(id = R.string.alert_style_img_missing),
            onDialogDismiss = { showStyleImgMissingDialog.value = false }
        )
    }
    if (showContentImgMissingDialog.value) {
        InfoDialog(
            title = stringResource(id = R.string.alert_title),
            info = stringResource(id = R.string.alert_content_img_missing),
            onDialogDismiss = { showContentImgMissingDialog.value = false }
        )
    }

    if (showOnlineCheckingDialog.value) {
        InfoDialog(
            title = stringResource(id = R.string.connection_error_title),
            info = stringResource(id = R.string.connection_error_message),
            onDialogDismiss = { showOnlineCheckingDialog.value = false }
        )
    }


    NavHost(navController = navController, startDestination = startDestination) {
        // The entry `from` is handed to each MainActions call, so navigation is made on behalf of
        // this destination's back stack entry.
        composable(MainDestinations.HOME_ROUTE) { from ->

            val homeViewModel: HomeViewModel = hiltViewModel()

            // hiltViewModel scopes to the home back stack entry, so this instance and
            // homeViewModel live as long as that entry.
            val styleViewModel: StyleViewModel = hiltViewModel()

            // The trailing lambda is HomeScreen's last parameter and opens pro filters;
            // onModelExcFinished opens the result destination.
            HomeScreen(
                isDarkTheme,
                showInfoDialog,
                showContentImgMissingDialog,
                showStyleImgMissingDialog,
                styleViewModel,
                proFiltersViewModel,
                homeViewModel,
                onModelExcFinished = { actions.resultScreen(from) }
            ) {
                actions.proFiltersScreen(from)
            }

        }

        composable(MainDestinations.RESULT_ROUTE) { from ->
            val resultViewModel = hiltViewModel<ResultViewModel>()

            // Purchases use the graph-level makePurchaseViewModel and the host activity, with `it`
            // being the value ResultScreen passes for the item to buy.
            ResultScreen(
                onBuySkuClicked = {
                    makePurchaseViewModel.buySku(activity, it)
                },
                resultViewModel,
                makePurchaseViewModel,
                upPress = {
                    actions.upPress(from)
                }
            )

        }
        composable(MainDestinations.PRO_FILTERS_ROUTE){
            // Receives the graph-level instance, so it shares state with the home destination; the
            // value ProFiltersScreen passes to the lambda is forwarded to upPress.
            ProFiltersScreen(showOnlineCheckingDialog, proFiltersViewModel = proFiltersViewModel) {
                actions.upPress(it)
            }
        }

    }
}

/**
 * True only for exactly RESUMED; an entry that is STARTED, CREATED or DESTROYED gives false.
 */
internal fun NavBackStackEntry.lifecycleIsResumed() = lifecycle.currentState == Lifecycle.State.RESUMED
