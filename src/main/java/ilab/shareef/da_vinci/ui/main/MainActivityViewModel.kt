/*
 * Exposes the billing repository's message stream as LiveData and hands its lifecycle observer to
 * the activity.
 */
package ilab.shareef.da_vinci.ui.main

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import ilab.shareef.da_vinci.billing.BillingClientRepository
import javax.inject.Inject

class MainActivityViewModel @Inject constructor(
    private val billingClientRepository: BillingClientRepository
) : ViewModel() {
    /**
     * The getter calls asLiveData on every read, so each access builds a new LiveData.
     */
    val messages: LiveData<Int> get() = billingClientRepository.messages.asLiveData()
    val billingLifecycleObserver: LifecycleObserver get() = billingClientRepository.getBillingLifecycleObserver()
}
