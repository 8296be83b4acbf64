/*
 * Builds the result screen: it shows the stylized image, the save controls and the purchase
 * prompts, and wires two view models into Compose. ResultViewModel supplies the result image, the
 * save state and the chosen style. MakePurchaseViewModel supplies the SKU states and the
 * purchase-dialog flag. Each change to these recomposes the screen. While a save is loading, a
 * loading dialog takes the place of any purchase dialog, and the bottom bar gets the view-model
 * callbacks that drive saving, billing retries and that flag.
 */
package ilab.shareef.da_vinci.ui.result

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.statusBarsPadding
import ilab.shareef.da_vinci.R
import ilab.shareef.da_vinci.model.FilterType
import ilab.shareef.da_vinci.ui.billing.MakePurchaseViewModel
import ilab.shareef.da_vinci.ui.billing.PurchaseDialog
import ilab.shareef.da_vinci.ui.components.LoadingDialog

@Composable
fun ResultScreen(
    onBuySkuClicked: (String) -> Unit,
    viewModel: ResultViewModel,
    makePurchaseViewModel: MakePurchaseViewModel,
    upPress: () -> Unit
) {
    // Most sources are flows read with collectAsState. styleImg is LiveData, so observeAsState
    // gives null until its first value, which is why the style is handled with a null-safe let
    // below.
    val imgViewState by viewModel.stResultImage.collectAsState()
    val saveImgViewState by viewModel.saveImgViewState.collectAsState()
    val styleImgViewState by viewModel.styleImg.observeAsState()
    val proFilterSkuState by makePurchaseViewModel.proFilterSkuState.collectAsState()
    val galleryFilterSkuState by makePurchaseViewModel.galleryFilterSkuState.collectAsState()
    val showPurchaseDialog by makePurchaseViewModel.showPurchaseDialog.collectAsState()

    // Define scaffold state
    val scaffoldState = rememberScaffoldState()

    // Define CoroutineScope
    val coroutineScope = rememberCoroutineScope()

    // UI Logic
    if (saveImgViewState.loading) {
        // Clearing the flag while saving means the purchase block below reads false on the next
        // recomposition, so the two dialogs are never stacked on screen.
        if (showPurchaseDialog) {
            makePurchaseViewModel.setShowPurchaseDialog(false)
        }
        LoadingDialog(
            title = stringResource(id = R.string.save_image_dialog)
        )
    }

    // The purchase dialog needs both the flag and a result image. The !! uses below depend on this
    // null check.
    if (showPurchaseDialog && imgViewState != null) {
        styleImgViewState?.let {
            when (it.type) {
                // PRO and OnDEVICE differ only in which SKU state is shown and bought. In both,
                // dismissing just clears the shared flag.
                FilterType.PRO -> {
                    PurchaseDialog(
                        styleImage = it.uri,
                        resultImage = imgViewState!!,
                        skuState = proFilterSkuState,
                        onBuySkuClicked = { onBuySkuClicked(proFilterSkuState.sku) },
                        onDialogDismiss = { makePurchaseViewModel.setShowPurchaseDialog(false) }
                    )
                }
                FilterType.OnDEVICE -> {
                    PurchaseDialog(
                        styleImage = it.uri,
                        resultImage = imgViewState!!,
                        skuState = galleryFilterSkuState,
                        onBuySkuClicked = { onBuySkuClicked(galleryFilterSkuState.sku) },
                        onDialogDismiss = { makePurchaseViewModel.setShowPurchaseDialog(false) }
                    )
                }
                // FREE and any other filter type draw nothing, even while the flag is set.
                FilterType.FREE -> {

                }
                else -> {

                }
            }
        }
    }


    // The bottom bar receives the scaffold state and coroutine scope together with the save and
    // billing callbacks. The content slot gets the scaffold's inner padding so the image is not
    // hidden under the bars.
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = { ResultAppBar() },
        bottomBar = {
            ResultBottomBar(
                scaffoldState = scaffoldState,
                scope = coroutineScope,
                filter = styleImgViewState,
                saveImageViewState = saveImgViewState,
                setSaveImageViewState = viewModel::setSaveImgViewState,
                onSaveResult = viewModel::onSaveResultImage,
                setShowPurchaseDialog = makePurchaseViewModel::setShowPurchaseDialog,
                retryBillingConnection = makePurchaseViewModel::retryBillingConnection,
                upPress = upPress
            )
        },
        snackbarHost = { SnackbarHost(hostState = it) },
        modifier = Modifier
            .statusBarsPadding()
    ) { innerPadding ->
        ResultContent(imgViewState, Modifier.padding(innerPadding))
    }

}


@Composable
private fun ResultAppBar() {
    // The tint animates whenever the theme's onSurface color changes, for example when switching
    // between light and dark colors.
    val iconTint = animateColorAsState(targetValue = MaterialTheme.colors.onSurface).value
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // size(130.dp) still respects the row's 56dp height constraint, so the logo is drawn no
        // taller than the bar.
        Icon(
            painter = painterResource(id = R.drawable.ic_da_vinci),
            contentDescription = stringResource(id = R.string.app_name),
            modifier = Modifier.size(130.dp),
            tint = iconTint
        )
    }
}
