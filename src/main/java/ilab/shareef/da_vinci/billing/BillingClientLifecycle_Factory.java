/*
 * Builds BillingClientLifecycle objects for Dagger: get() pulls a Context and a
 * CoroutineDispatcher from the two stored providers and hands them, in that order, to the
 * constructor through newInstance.
 */
package ilab.shareef.da_vinci.billing;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class BillingClientLifecycle_Factory implements Factory<BillingClientLifecycle> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  public BillingClientLifecycle_Factory(Provider<Context> applicationContextProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public BillingClientLifecycle get() {
    // Every call builds a new BillingClientLifecycle, and any reuse of the Context or dispatcher
    // depends on how the providers themselves behave.
    return newInstance(applicationContextProvider.get(), defaultDispatcherProvider.get());
  }

  public static BillingClientLifecycle_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new BillingClientLifecycle_Factory(applicationContextProvider, defaultDispatcherProvider);
  }

  /**
   * Callers that already hold resolved values can build an instance here directly, without going
   * through providers.
   */
  public static BillingClientLifecycle newInstance(Context applicationContext,
      CoroutineDispatcher defaultDispatcher) {
    return new BillingClientLifecycle(applicationContext, defaultDispatcher);
  }
}
