/*
 * Builds MainActivityViewModel for the dependency graph. A stored provider of
 * BillingClientRepository is queried on each get call, and the resulting repository is passed to
 * the constructor through newInstance.
 */
package ilab.shareef.da_vinci.ui.main;

import dagger.internal.Factory;

import ilab.shareef.da_vinci.billing.BillingClientRepository;

import javax.inject.Provider;

public final class MainActivityViewModel_Factory implements Factory<MainActivityViewModel> {
  /**
   * The repository is fetched lazily through this provider at each get call. Its binding's scope
   * decides whether instances are shared between view models.
   */
  private final Provider<BillingClientRepository> billingClientRepositoryProvider;

  public MainActivityViewModel_Factory(
      Provider<BillingClientRepository> billingClientRepositoryProvider) {
    this.billingClientRepositoryProvider = billingClientRepositoryProvider;
  }

  @Override
  public MainActivityViewModel get() {
    return newInstance(billingClientRepositoryProvider.get());
  }

  public static MainActivityViewModel_Factory create(
      Provider<BillingClientRepository> billingClientRepositoryProvider) {
    return new MainActivityViewModel_Factory(billingClientRepositoryProvider);
  }

  public static MainActivityViewModel newInstance(
      BillingClientRepository billingClientRepository) {
    return new MainActivityViewModel(billingClientRepository);
  }
}
