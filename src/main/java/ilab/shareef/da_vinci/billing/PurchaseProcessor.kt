/*
 * Settles one purchase by first deciding from its SKUs whether it is consumable. A consumable
 * purchase is consumed through the lifecycle. Any other purchase is acknowledged with the billing
 * client, and each of its SKUs is then marked purchased and acknowledged. The decision is written
 * into a BooleanRef the caller owns, and the SKU list is then offered to the lifecycle's
 * new-purchase flow.
 */
package ilab.shareef.da_vinci.billing

import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.acknowledgePurchase
import kotlin.jvm.internal.Ref

internal class PurchaseProcessor(
    private val purchase: Purchase,
    private val lifecycle: BillingClientLifecycle,
    private val isConsumable: Ref.BooleanRef
) {


    /**
     * This suspends while acknowledging or consuming, and it is called as processor(). For
     * example, SKUs [auto-consume, other] set the flag true; the second SKU then logs the mixture
     * error, resets the flag to false and stops the loop, so the purchase is acknowledged.
     */
    suspend operator fun invoke() {
        // Determine whether the purchase is consumable
        for (purchaseItem in purchase.skus) {
            if (purchaseItem in lifecycle.knownAutoConsumeSKUs) {
                isConsumable.element = true
            } else if (isConsumable.element) {
                Log.e(
                    BillingClientLifecycle.TAG,
                    "Purchase cannot contain a mixture of consumable" +
                            "and non-consumable items: ${purchase.skus}"
                )
                isConsumable.element = false
                break
            }
        }
        if (!isConsumable.element) {
            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (purchase.isAcknowledged) {
                // An already acknowledged purchase returns here without updating SKU state or
                // emitting to newPurchaseFlow.
                return
            }
            val acknowledgePurchaseParams = AcknowledgePurchaseParams
                .newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            val ackPurchaseResult =
                lifecycle.billingClient.acknowledgePurchase(acknowledgePurchaseParams)

            if (ackPurchaseResult.responseCode == BillingClient.BillingResponseCode.OK) {
                for (purchaseItem in purchase.skus) {
                    lifecycle.setSkuState(
                        purchaseItem,
                        BillingClientLifecycle.SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
                    )
                }
            } else
                Log.e(BillingClientLifecycle.TAG, "Error acknowledging purchase: ${purchase.skus}")
        } else {
            lifecycle.consumePurchase(purchase)
        }

        // tryEmit does not suspend; it returns false instead of waiting, and that result is
        // ignored here.
        lifecycle.newPurchaseFlow.tryEmit(purchase.skus)
    }

}
