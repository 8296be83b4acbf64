/*
 * Supplies BillingClientRepository objects by resolving three dependencies from stored providers:
 * the style-transfer state model, the billing client lifecycle and a coroutine dispatcher.
 * create() wraps the providers into a factory, and get() resolves them only when it is called.
 * newInstance() is the single construction path, used by get() and open to direct callers.
 */
package ilab.shareef.da_vinci.billing;

import dagger.internal.Factory;

import ilab.shareef.da_vinci.ml.StyleTransferStateModel;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class BillingClientRepository_Factory implements Factory<BillingClientRepository> {
  private final Provider<StyleTransferStateModel> styleTransferStateModelProvider;

  private final Provider<BillingClientLifecycle> billingClientLifecycleProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  public BillingClientRepository_Factory(
      Provider<StyleTransferStateModel> styleTransferStateModelProvider,
      Provider<BillingClientLifecycle> billingClientLifecycleProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.styleTransferStateModelProvider = styleTransferStateModelProvider;
    this.billingClientLifecycleProvider = billingClientLifecycleProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public BillingClientRepository get() {
    // Each call resolves all three providers in argument order and builds a new repository, and
    // this factory caches nothing between calls.
    return newInstance(styleTransferStateModelProvider.get(), billingClientLifecycleProvider.get(), defaultDispatcherProvider.get());
  }

  public static BillingClientRepository_Factory create(
      Provider<StyleTransferStateModel> styleTransferStateModelProvider,
      Provider<BillingClientLifecycle> billingClientLifecycleProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new BillingClientRepository_Factory(styleTransferStateModelProvider, billingClientLifecycleProvider, defaultDispatcherProvider);
  }

  /**
   * Being static and taking resolved values, this lets code that already has the three instances
   * build a repository without any providers.
   */
  public static BillingClientRepository newInstance(StyleTransferStateModel styleTransferStateModel,
      BillingClientLifecycle billingClientLifecycle, CoroutineDispatcher defaultDispatcher) {
    return new BillingClientRepository(styleTransferStateModel, billingClientLifecycle, defaultDispatcher);
  }
}
