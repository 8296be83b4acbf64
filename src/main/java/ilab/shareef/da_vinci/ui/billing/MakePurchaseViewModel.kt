/*
 * Exposes purchase details for two in-app products as state flows the UI can observe, plus a flag
 * for showing a purchase dialog. On creation it launches one coroutine per product in
 * viewModelScope, each combining the repository's title, price, description and purchasability
 * flows into a SkuViewState. Each new combination replaces the matching state flow's value. Until
 * every source flow has emitted, each state keeps its default SkuViewState. Purchases and
 * connection retries are passed on to the repository.
 */
package ilab.shareef.da_vinci.ui.billing

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ilab.shareef.da_vinci.billing.BillingClientRepository
import ilab.shareef.da_vinci.data.SKUDataSource
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class MakePurchaseViewModel @Inject constructor(
    private val billingClientRepository: BillingClientRepository
) : ViewModel() {

    /**
     * Starts as the default SkuViewState with sku "Unknown", which retryBillingConnection reads to
     * tell whether details have loaded.
     */
    private val _proFilterSkuState = MutableStateFlow(SkuViewState())
    val proFilterSkuState: StateFlow<SkuViewState> get() = _proFilterSkuState

    private val _galleryFilterSkuState = MutableStateFlow(SkuViewState())
    val galleryFilterSkuState: StateFlow<SkuViewState> get() = _galleryFilterSkuState

    private val _showPurchaseDialog = MutableStateFlow(false)
    val showPurchaseDialog: StateFlow<Boolean> get() = _showPurchaseDialog

    /**
     * Both collectors run as long as viewModelScope lives and are cancelled when the ViewModel is
     * cleared.
     */
    init {
        proFilterSkuStateFlow()
        galleryFilterSkuStateFlow()
    }

    fun setShowPurchaseDialog(state: Boolean) {
        _showPurchaseDialog.value = state
    }

    private fun proFilterSkuStateFlow() = viewModelScope.launch {
        val skuItem = SKUDataSource.PRO_FILTER_SKU
        // combine emits only after each of the four flows has emitted at least once, then again
        // whenever any one of them emits a new value.
        combine(
            billingClientRepository.getSkuTitle(skuItem),
            billingClientRepository.getSkuPrice(skuItem),
            billingClientRepository.getSkuDescription(skuItem),
            billingClientRepository.canPurchase(skuItem)
        ) { title, price, description, canPurchase ->
            SkuViewState(skuItem, title, price, description, canPurchase)
        }.collect {
            _proFilterSkuState.value = it
        }
    }

    private fun galleryFilterSkuStateFlow() = viewModelScope.launch {
        val skuItem = SKUDataSource.GALLERY_FILTER_SKU
        combine(
            billingClientRepository.getSkuTitle(skuItem),
            billingClientRepository.getSkuPrice(skuItem),
            billingClientRepository.getSkuDescription(skuItem),
            billingClientRepository.canPurchase(skuItem)
        ) { title, price, description, canPurchase ->
            SkuViewState(skuItem, title, price, description, canPurchase)
        }.collect {
            _galleryFilterSkuState.value = it
        }
    }


    fun retryBillingConnection() {
        viewModelScope.launch {
            // The state still holds its default sku while no details have been loaded
            if (_proFilterSkuState.value.sku == "Unknown") {
                billingClientRepository.retryBillingServiceConnection()
            }
        }
    }

    /**
     * Nothing here updates the SKU states after a purchase; a new canBuySku value reaches the UI
     * only if the repository's canPurchase flow emits it.
     */
    fun buySku(activity: Activity, sku: String) {
        billingClientRepository.buySku(activity, sku)
    }

}
