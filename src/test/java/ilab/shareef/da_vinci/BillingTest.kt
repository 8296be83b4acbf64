/*
 * Robolectric Compose tests of the billing path, using an empty store in which every connection
 * fails. A run with a gallery style sends Save and Share through a store connection and a purchase
 * dialog. The lifecycle's retry delays are measured by moving the main looper's clock forward. A
 * purchase whose signature can't be verified must leave no log, flow, message or screen trace.
 * Every check reads ShadowLog lines under BillingClientLifecycle.TAG, so renaming those log
 * messages breaks these tests.
 */
package ilab.shareef.da_vinci

import android.graphics.Color
import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import ilab.shareef.da_vinci.billing.BillingClientLifecycle
import ilab.shareef.da_vinci.ui.main.MainActivity
import ilab.shareef.da_vinci.ui.main.MainActivityViewModel
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BillingTest {
    @get:Rule
    val app: App = createAndroidComposeRule<MainActivity>()

    // No store runs here: each connection attempt ends with the client reporting it unavailable.
    private fun connectionAttempts() = ShadowLog.getLogsForTag(BillingClientLifecycle.TAG)
        .count { it.msg.startsWith("onBillingSetupFinished: ${BillingClient.BillingResponseCode.BILLING_UNAVAILABLE}") }

    /**
     * True when any line under the lifecycle's tag contains the text; used to see whether the
     * reject, consume or acknowledge branches ran.
     */
    private fun logged(text: String) = ShadowLog.getLogsForTag(BillingClientLifecycle.TAG).any { it.msg.contains(text) }

    @Test
    fun saveOrShareWithAGalleryStyleTriesTheStoreAndOpensThePurchaseDialog() {
        app.setOnline(true)
        // A picture from the device's gallery replaces the default Azure library tile as the run's
        // style.
        app.runToResult { pickStyleFromGallery(writeImage("own-style.png", 20, 20, Color.CYAN)) }
        for (button in listOf("Save", "Share")) {
            // Each tap is measured against the count taken just before it, so the earlier attempts
            // from startup and from the first button don't matter.
            val attempts = connectionAttempts()
            app.onNodeWithText(button).performClick()
            assertEquals(attempts + 1, connectionAttempts())
            listOf("Not Found", "N/A", "In App Purchase Item Not Found", "Result", "Style")
                .forEach { app.onNodeWithText(it).assertIsDisplayed() }
            // The dialog offers Purchase but disabled; after Dismiss the loop repeats for Share,
            // so the dialog has to open again once dismissed.
            app.onNodeWithText("Purchase").assertIsNotEnabled()
            app.onNodeWithText("Dismiss").performClick()
            app.onNodeWithText("Purchase").assertDoesNotExist()
        }
    }

    @Test
    fun lifecycleConnectsOnCreateAndRetriesWithADoublingDelay() {
        // The activity's creation has already logged at least one attempt before the test does
        // anything.
        assertTrue(connectionAttempts() >= 1)
        // The view model exposes the observer as a wider type; the cast reaches the concrete
        // lifecycle to call its retry and purchase methods.
        val lifecycle = app.activityViewModel<MainActivityViewModel>().billingLifecycleObserver as BillingClientLifecycle
        // A retry asked for connects at once and starts the delays afresh: 1 s, then 2 s, then 4 s.
        lifecycle.retryBillingServiceConnection()
        // Counted after the retry call, so anything that call logged at once is already in the
        // baseline and only the delayed attempts are counted below.
        val start = connectionAttempts()
        val looper = shadowOf(Looper.getMainLooper())
        // Each pair is (milliseconds to advance, attempts expected since start). The first attempt
        // lands at exactly 1000 ms (999 shows none, one more shows one). The second lands at 3000
        // ms, 2 s later, and the third at 7000 ms, 4 s after that. Every boundary pins its delay
        // to the millisecond.
        for ((wait, attempts) in listOf(999L to 0, 1L to 1, 1999L to 1, 1L to 2, 3999L to 2, 1L to 3)) {
            looper.idleFor(Duration.ofMillis(wait))
            assertEquals(start + attempts, connectionAttempts())
        }
    }

    @Test
    fun purchaseWhoseSignatureDoesNotVerifyIsIgnored() {
        val main = app.activityViewModel<MainActivityViewModel>()
        val lifecycle = main.billingLifecycleObserver as BillingClientLifecycle
        val messages = mutableListOf<Int>()
        // observeForever needs no lifecycle owner, so any message posted during the test ends up
        // in the list.
        main.messages.observeForever { messages += it }
        // An unacknowledged pro_filter purchase with purchaseState 0, paired below with a base64
        // signature that doesn't verify.
        val json = """{"orderId":"GPA.1","packageName":"ilab.shareef.da_vinci","productId":"pro_filter",""" +
            """"purchaseTime":1,"purchaseState":0,"purchaseToken":"token","acknowledged":false}"""
        lifecycle.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
            mutableListOf(Purchase(json, "c2lnbmF0dXJl"))
        )
        // Time for a purchase wrongly let through to be acknowledged or consumed in the background.
        Thread.sleep(500)
        // Runs main-thread work that was posted during the sleep before the checks read logs and
        // state.
        app.waitForIdle()
        assertTrue(logged("Invalid signature"))
        assertFalse(logged("consuming") || logged("acknowledging"))
        // The first value of the purchased flow must still be false.
        assertFalse(runBlocking { lifecycle.isPurchased("pro_filter").first() })
        assertEquals(emptyList<Int>(), messages)
        app.onNodeWithText("Pro filter purchased").assertDoesNotExist()
    }
}
