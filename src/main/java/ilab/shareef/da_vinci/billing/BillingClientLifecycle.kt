/*
 * Connects to Play Billing when the observed lifecycle is created. When setup fails or the service
 * disconnects, it reconnects on the main thread with doubling waits. After each successful setup
 * it loads SKU details and then purchases. Per-SKU purchase state and details live in StateFlows
 * keyed by the fixed set of known SKUs, and the UI reads them through isPurchased, canPurchase and
 * the title, price and description flows. Purchases from refreshPurchases and from
 * onPurchasesUpdated both pass through processPurchaseList, which updates state and hands
 * purchased items to PurchaseProcessor to acknowledge or consume. onCreate must run first, since
 * it builds the client every other call uses.
 */
package ilab.shareef.da_vinci.billing

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails
import dagger.hilt.android.qualifiers.ApplicationContext
import ilab.shareef.da_vinci.data.SKUDataSource
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Values in milliseconds: 1000 (1 s), 900000 (15 min), 14400000 (4 h).
 */
private const val RECONNECT_TIMER_START_MILLISECONDS = 1L * 1000L
/**
 * With the doubling in the retry method, the waits run 1000, 2000, 4000 … 512000 ms and then stay
 * at this cap.
 */
private const val RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 15 * 60 * 1000L
/**
 * onResume queries SKU details again only when the last successful query is older than this.
 */
private const val SKU_DETAILS_REQUERY_TIME = 1000L * 60L * 60L * 4L

/**
 * Keeps the Play Billing connection along the activity's lifecycle, the details and purchase state
 * of each known SKU, and hands verified purchases on to be acknowledged or consumed.
 */
@Singleton
class BillingClientLifecycle @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    private val defaultDispatcher: CoroutineDispatcher
) : DefaultLifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Mirrors Purchase.PurchaseState, except that a purchased item is split by whether it has been
     * acknowledged; isPurchased counts only the last state.
     */
    enum class SkuState {
        SKU_STATE_UNPURCHASED,
        SKU_STATE_PENDING,
        SKU_STATE_PURCHASED,
        SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
    }

    /**
     * SupervisorJob lets one failed query or PurchaseProcessor coroutine end without cancelling
     * the others in this scope.
     */
    private val defaultScope = CoroutineScope(SupervisorJob() + defaultDispatcher)
    /**
     * Reconnect attempts are posted to the main thread's Handler, so they can be delayed and
     * cancelled with removeCallbacks.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * True while a reconnect Runnable is posted; it stops a second retry from being scheduled on
     * top of the first.
     */
    private var reconnectPending = false
    private val reconnect = Runnable {
        // The flag is cleared before connecting, so a failure of this attempt can schedule the
        // next one.
        reconnectPending = false
        billingClient.startConnection(this)
    }

    /**
     * Built in onCreate; any method that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var billingClient: BillingClient

    private val knownInappSKUs = SKUDataSource.inapp_skus.filterNotNull()
    private val knownSubscriptionSKUs = SKUDataSource.subscription_skus.filterNotNull()
    /**
     * Purchases holding these SKUs are consumed by PurchaseProcessor instead of acknowledged.
     */
    val knownAutoConsumeSKUs: Set<String> = SKUDataSource.consumable_skus.filterNotNull().toSet()

    /**
     * Types with no known SKUs are dropped, so the query loops never send an empty SKU list.
     */
    private val knownSkusByType = listOf(
        BillingClient.SkuType.INAPP to knownInappSKUs,
        BillingClient.SkuType.SUBS to knownSubscriptionSKUs
    ).filter { (_, skus) -> skus.isNotEmpty() }

    /**
     * Keys are fixed here: a SKU outside the data source never gets a state, and setSkuState only
     * logs it.
     */
    private val skuStateMap = (knownInappSKUs + knownSubscriptionSKUs)
        .associateWith { MutableStateFlow(SkuState.SKU_STATE_UNPURCHASED) }
    /**
     * Same keys as skuStateMap, each starting null until querySkuDetails fills it.
     */
    private val skuDetailsMap = skuStateMap.mapValues { MutableStateFlow<SkuDetails?>(null) }

    private var reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS
    /**
     * Starting at minus the requery time makes the first check in onResume pass: elapsedRealtime
     * minus (−4 h) exceeds 4 h for any positive clock.
     */
    private var skuDetailsResponseTime = -SKU_DETAILS_REQUERY_TIME

    // Buffered, so that tryEmit is not dropped while a collector is busy.
    val newPurchaseFlow = MutableSharedFlow<List<String>>(extraBufferCapacity = 16)
    /**
     * Has no buffer: emit returns at once when nothing collects, and otherwise suspends until
     * every collector has taken the list.
     */
    private val purchaseConsumedFlow = MutableSharedFlow<List<String>>()
    /**
     * True from a successful launchBillingFlow until onPurchasesUpdated reports any result.
     */
    private val billingFlowInProcessFlow = MutableStateFlow(false)

    /**
     * These getters hand out read-only views; only this class and PurchaseProcessor emit.
     */
    val newPurchases: Flow<List<String>> get() = newPurchaseFlow
    val consumedPurchases: Flow<List<String>> get() = purchaseConsumedFlow
    val billingFlowInProcess: StateFlow<Boolean> get() = billingFlowInProcessFlow

    override fun onCreate(owner: LifecycleOwner) {
        // Built once, because this singleton outlives the activity whose onCreate may run again.
        if (!::billingClient.isInitialized) {
            billingClient = BillingClient.newBuilder(applicationContext)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build()
        }
        // Connecting only when not ready avoids a second startConnection on an open client.
        if (!billingClient.isReady) billingClient.startConnection(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        // Nothing is queried before the client exists and is connected; onBillingSetupFinished
        // does the first queries.
        if (!::billingClient.isInitialized || !billingClient.isReady) return
        // Example: with details fetched 3 h ago the difference is under 4 h and the query is
        // skipped; after 5 h it runs.
        if (SystemClock.elapsedRealtime() - skuDetailsResponseTime > SKU_DETAILS_REQUERY_TIME) {
            defaultScope.launch { querySkuDetails() }
        }
        // While a purchase flow is open, the refresh is skipped; its result comes through
        // onPurchasesUpdated instead.
        if (!billingFlowInProcessFlow.value) defaultScope.launch { refreshPurchases() }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Log.d(TAG, "onBillingSetupFinished: ${billingResult.responseCode} ${billingResult.debugMessage}")
        // A successful setup resets the backoff; details are loaded before purchases in the same
        // coroutine.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS
            defaultScope.launch {
                querySkuDetails()
                refreshPurchases()
            }
        } else retryBillingServiceConnectionWithExponentialBackoff()
    }

    /**
     * Retries use the backoff; retryBillingServiceConnection reconnects at once instead.
     */
    override fun onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected")
        retryBillingServiceConnectionWithExponentialBackoff()
    }

    // One retry waits at a time (a failed attempt may report both the failure and a disconnect);
    // each wait doubles the last, up to the maximum.
    private fun retryBillingServiceConnectionWithExponentialBackoff() {
        if (reconnectPending) return
        reconnectPending = true
        handler.postDelayed(reconnect, reconnectMilliseconds)
        // The doubling is applied after posting, so the first wait is 1000 ms; 512000 doubles to
        // 1024000, which is capped to 900000.
        reconnectMilliseconds = min(reconnectMilliseconds * 2, RECONNECT_TIMER_MAX_TIME_MILLISECONDS)
    }

    /** Connects at once when not connected, starting the backoff afresh. */
    fun retryBillingServiceConnection() {
        // Nothing to do before onCreate has built the client, or when it is already connected.
        if (!::billingClient.isInitialized || billingClient.isReady) return
        // Cancelling the posted retry keeps it from calling startConnection a second time
        // alongside this call.
        handler.removeCallbacks(reconnect)
        reconnectPending = false
        reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS
        billingClient.startConnection(this)
    }

    private suspend fun querySkuDetails() {
        // Types are queried one after another; details for SKUs outside the known set are dropped
        // by the map lookup.
        for ((type, skus) in knownSkusByType) {
            val result = billingClient.querySkuDetails(
                SkuDetailsParams.newBuilder().setType(type).setSkusList(skus).build()
            )
            if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                result.skuDetailsList?.forEach { skuDetailsMap[it.sku]?.value = it }
                // A single OK type stamps the time, even if the other type's query fails.
                skuDetailsResponseTime = SystemClock.elapsedRealtime()
            } else Log.e(TAG, "querySkuDetails: ${result.billingResult.debugMessage}")
        }
    }

    suspend fun refreshPurchases() {
        // Passing each type's SKUs lets processPurchaseList mark known SKUs that are missing from
        // the result as unpurchased.
        for ((type, skus) in knownSkusByType) {
            val result = billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(type).build()
            )
            if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK)
                processPurchaseList(result.purchasesList, skus)
            else Log.e(TAG, "refreshPurchases: ${result.billingResult.debugMessage}")
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Null SKUs mean only the SKUs in this update change; other known SKUs keep their state.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null)
            processPurchaseList(purchases, null)
        else Log.d(TAG, "onPurchasesUpdated: ${billingResult.responseCode} ${billingResult.debugMessage}")
        // Cleared on every outcome, including cancel and error, so onResume can refresh again.
        billingFlowInProcessFlow.value = false
    }

    /**
     * Sets the state of each purchased SKU and hands verified purchases on; the SKUs of skusToUpdate
     * that no purchase holds become unpurchased. A purchase whose signature fails is ignored.
     */
    private fun processPurchaseList(purchases: List<Purchase>, skusToUpdate: List<String>?) {
        // Collects the SKUs of accepted purchases, for the unpurchased reset at the end.
        val updatedSkus = HashSet<String>()
        for (purchase in purchases) {
            // Only purchased items are checked; a pending purchase is accepted without a signature
            // check.
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                !PurchaseVerification.verifyPurchase(purchase.originalJson, purchase.signature)
            ) {
                Log.e(TAG, "Invalid signature on purchase of ${purchase.skus}: ignored")
                continue
            }
            updatedSkus.addAll(purchase.skus)
            setSkuStateFromPurchase(purchase)
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                // Each purchased item gets its own coroutine and a fresh false flag, so
                // PurchaseProcessor decides consumability from this purchase's SKUs alone.
                defaultScope.launch { PurchaseProcessor(purchase, this@BillingClientLifecycle, Ref.BooleanRef())() }
            }
        }
        // Example: refreshing INAPP with known SKUs a and b while only a is held sets b to
        // unpurchased.
        skusToUpdate?.filterNot { it in updatedSkus }?.forEach { setSkuState(it, SkuState.SKU_STATE_UNPURCHASED) }
    }

    private fun setSkuStateFromPurchase(purchase: Purchase) {
        // Any other purchase state, such as unspecified, maps to unpurchased.
        val state = when (purchase.purchaseState) {
            Purchase.PurchaseState.PENDING -> SkuState.SKU_STATE_PENDING
            Purchase.PurchaseState.PURCHASED -> if (purchase.isAcknowledged)
                SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED else SkuState.SKU_STATE_PURCHASED
            else -> SkuState.SKU_STATE_UNPURCHASED
        }
        purchase.skus.forEach { setSkuState(it, state) }
    }

    fun setSkuState(sku: String, state: SkuState) {
        skuStateMap[sku]?.let { it.value = state } ?: Log.e(TAG, "Unknown SKU: $sku")
    }

    /**
     * On success the SKUs go back to unpurchased so they can be bought again, then
     * consumedPurchases emits them.
     */
    suspend fun consumePurchase(purchase: Purchase) {
        val result = billingClient.consumePurchase(
            ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        )
        if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            purchase.skus.forEach { setSkuState(it, SkuState.SKU_STATE_UNPURCHASED) }
            purchaseConsumedFlow.emit(purchase.skus)
        } else Log.e(TAG, "Error while consuming: ${result.billingResult.debugMessage}")
    }

    fun launchBillingFlow(activity: Activity, sku: String) {
        // Needs the details loaded by querySkuDetails; until then the launch is refused with a
        // log.
        val skuDetails = skuDetailsMap[sku]?.value
        if (skuDetails == null) {
            Log.e(TAG, "No SKU details for: $sku")
            return
        }
        val result = billingClient.launchBillingFlow(
            activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        )
        // The flag is set only when the flow opened; a failed launch leaves it false.
        if (result.responseCode == BillingClient.BillingResponseCode.OK) billingFlowInProcessFlow.value = true
        else Log.e(TAG, "Billing failed: ${result.debugMessage}")
    }

    /**
     * A purchase that is not yet acknowledged gives false; getValue throws NoSuchElementException
     * for an unknown SKU.
     */
    fun isPurchased(sku: String): Flow<Boolean> =
        skuStateMap.getValue(sku).map { it == SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED }

    /** True once the SKU's details are loaded while it is not purchased. */
    fun canPurchase(sku: String): Flow<Boolean> =
        skuDetailsMap.getValue(sku).combine(skuStateMap.getValue(sku)) { details, state ->
            details != null && state == SkuState.SKU_STATE_UNPURCHASED
        }

    /**
     * filterNotNull holds back emissions until details arrive; the price and description flows
     * below behave the same.
     */
    fun getSkuTitle(sku: String): Flow<String> = skuDetailsMap.getValue(sku).filterNotNull().map { it.title }

    fun getSkuPrice(sku: String): Flow<String> = skuDetailsMap.getValue(sku).filterNotNull().map { it.price }

    fun getSkuDescription(sku: String): Flow<String> =
        skuDetailsMap.getValue(sku).filterNotNull().map { it.description }

    companion object {
        /**
         * PurchaseProcessor logs under this tag too.
         */
        const val TAG = "BillingLifecycle"
    }
}
