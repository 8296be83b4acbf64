/*
 * Bundles a NavHostController into three callbacks that each take the calling back-stack entry:
 * two push a route from MainDestinations, and one navigates up.
 */
package ilab.shareef.da_vinci.ui.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class MainActions(navController: NavHostController) {
    /**
     * Each callback navigates only when lifecycleIsResumed() holds for the given entry; otherwise
     * the call does nothing.
     */
    val resultScreen: (NavBackStackEntry) -> Unit = {
        if (it.lifecycleIsResumed()) {
            navController.navigate(MainDestinations.RESULT_ROUTE)
        }
    }

    val proFiltersScreen: (NavBackStackEntry) -> Unit = {
        if (it.lifecycleIsResumed()) {
            navController.navigate(MainDestinations.PRO_FILTERS_ROUTE)
        }
    }
    val upPress: (NavBackStackEntry) -> Unit = {
        if (it.lifecycleIsResumed()) {
            navController.navigateUp()
        }
    }
}
