/*
 * Builds MakePurchaseViewModel instances for the dependency graph. It holds a provider of
 * BillingClientRepository, and each get call pulls a repository from that provider and passes it
 * to the constructor through newInstance.
 */
package ilab.shareef.da_vinci.ui.billing;

import dagger.internal.Factory;

import ilab.shareef.da_vinci.billing.BillingClientRepository;

import javax.inject.Provider;

public final class MakePurchaseViewModel_Factory implements Factory<MakePurchaseViewModel> {
  /**
   * This provider is queried on every get call, not at construction. The binding's scope therefore
   * decides whether successive view models share one repository.
   */
  private final Provider<BillingClientRepository> billingClientRepositoryProvider;

  public MakePurchaseViewModel_Factory(
      Provider<BillingClientRepository> billingClientRepositoryProvider) {
    this.billingClientRepositoryProvider = billingClientRepositoryProvider;
  }

  @Override
  public MakePurchaseViewModel get() {
    return newInstance(billingClientRepositoryProvider.get());
  }

  public static MakePurchaseViewModel_Factory create(
      Provider<BillingClientRepository> billingClientRepositoryProvider) {
    return new MakePurchaseViewModel_Factory(billingClientRepositoryProvider);
  }

  public static MakePurchaseViewModel newInstance(
      BillingClientRepository billingClientRepository) {
    return new MakePurchaseViewModel(billingClientRepository);
  }
}
