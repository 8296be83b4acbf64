/*
 * Route strings used by the app's navigation.
 */
package ilab.shareef.da_vinci.ui.navigation

object MainDestinations {
    const val HOME_ROUTE = "home"
    const val RESULT_ROUTE = "result"
    const val PRO_FILTERS_ROUTE = "profilters"
}
