/*
 * Wraps a BillingClientLifecycle for the UI layer and passes most of its calls straight through.
 * On construction it starts two collectors on the injected dispatcher. One turns new purchases of
 * the two known SKUs into string resource ids, which are exposed on messages. The other saves the
 * style-transfer result image once either of those SKUs has been consumed. canPurchase also checks
 * the save-image view state before it reports true.
 */
package ilab.shareef.da_vinci.billing

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LifecycleObserver
import ilab.shareef.da_vinci.R
import ilab.shareef.da_vinci.data.SKUDataSource
import ilab.shareef.da_vinci.ml.StyleTransferStateModel
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

/**
 * This Repository provides an interface for purchasing SKU's and fetching purchase state.
 * It's main purpose is to expose a couple of methods to purchase and return SkuDetails and
 * expose various flows that emit events from that lifecycle.
 */
@Singleton
class BillingClientRepository @Inject constructor(
    private val styleTransferStateModel: StyleTransferStateModel,
    private val billingClientLifecycle: BillingClientLifecycle,
    private val defaultDispatcher: CoroutineDispatcher
) {

    /**
     * Nothing in this class cancels this scope, so both collectors run for the life of this
     * singleton.
     */
    private val defaultScope = CoroutineScope(defaultDispatcher)

    /**
     * The flow has no replay and no buffer. A message emitted while nothing collects messages is
     * dropped, and while collectors are present, emit suspends until each one has taken it.
     */
    private val purchaseMessage = MutableSharedFlow<Int>()

    init {
        postMessagesFromBillingFlow()
        // Observe consumedPurchases, and when a purchase is consumed,
        // save the result image
        defaultScope.launch {
            // Each emitted list holds SKU ids. Both known SKUs lead to the same save, and any
            // other id is ignored.
            billingClientLifecycle.consumedPurchases.collect { consumedPurchaseList ->
                consumedPurchaseList.forEach { skuItem ->
                    when (skuItem) {
                        SKUDataSource.PRO_FILTER_SKU ->
                            styleTransferStateModel.saveResultImage()
                        SKUDataSource.GALLERY_FILTER_SKU ->
                            styleTransferStateModel.saveResultImage()
                    }
                }
            }
        }
    }

    private fun postMessagesFromBillingFlow(){
        defaultScope.launch {
            try {
                // Only the two known SKUs produce a message, and each matching id in a list emits
                // its own message in list order.
                billingClientLifecycle.newPurchases.collect { newPurchaseList ->
                    newPurchaseList.forEach { newSkuId ->
                        when (newSkuId) {
                            //TODO: Change the behaviour for the two different stringresources
                            SKUDataSource.PRO_FILTER_SKU ->
                                purchaseMessage.emit(R.string.message_pro_filter_purchased)
                            SKUDataSource.GALLERY_FILTER_SKU ->
                                purchaseMessage.emit(R.string.message_gallery_filter_purchased)
                        }
                    }
                }
            } catch (e: Throwable){
                // Any Throwable thrown while collecting, cancellation included, ends the loop and
                // is only logged. The coroutine then finishes normally.
                Log.d(TAG, "Collection complete")
            }
            Log.d(TAG, "Collection Coroutine Scope Exited")
        }
    }

    fun buySku(activity: Activity, sku: String) {
        billingClientLifecycle.launchBillingFlow(activity, sku)
    }

    fun isPurchased(sku: String): Flow<Boolean> = billingClientLifecycle.isPurchased(sku)

    /**
     * The result is true only when the lifecycle allows the purchase and the view state has no
     * data. For example, canPurchase true with a non-null state.data gives false. combine emits
     * again whenever either source changes.
     */
    fun canPurchase(sku: String): Flow<Boolean> = billingClientLifecycle.canPurchase(sku)
            .combine(styleTransferStateModel.getSaveImgViewStateFlow()){ canPurchase,state ->
                //TODO: Should this be more than one condition to determine this boolean?
                canPurchase && state.data == null }

    suspend fun refreshPurchases() {
        billingClientLifecycle.refreshPurchases()
    }

    /**
     * The lifecycle object itself is returned, so callers can register it with an Android
     * lifecycle owner.
     */
    fun getBillingLifecycleObserver(): LifecycleObserver = billingClientLifecycle

    fun getSkuTitle(sku: String) = billingClientLifecycle.getSkuTitle(sku)

    fun getSkuPrice(sku: String) = billingClientLifecycle.getSkuPrice(sku)

    fun getSkuDescription(sku: String) = billingClientLifecycle.getSkuDescription(sku)


    fun getConsumedPurchases() = billingClientLifecycle.consumedPurchases

    fun getNewPurchases() = billingClientLifecycle.newPurchases

    fun retryBillingServiceConnection() = billingClientLifecycle.retryBillingServiceConnection()

    fun getBillingFlowInProcess() = billingClientLifecycle.billingFlowInProcess

    /**
     * This is a read-only view of purchaseMessage, and each value is a string resource id.
     */
    val messages : Flow<Int>
        get() = purchaseMessage

    companion object {
        val TAG = BillingClientRepository::class.simpleName
    }
}
