/*
 * Creates ProFiltersViewModel for the dependency graph from two providers, one for a
 * ProFiltersRepository and one for a CoroutineDispatcher. Both providers are stored at
 * construction and queried in get, which then forwards the pair to the constructor through
 * newInstance.
 */
package ilab.shareef.da_vinci.ui.profilters;

import dagger.internal.Factory;

import ilab.shareef.da_vinci.data.ProFiltersRepository;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ProFiltersViewModel_Factory implements Factory<ProFiltersViewModel> {
  private final Provider<ProFiltersRepository> proFiltersRepositoryProvider;

  /**
   * Only the CoroutineDispatcher type appears here, so the graph must offer a binding for it that
   * matches the key this provider was built from.
   */
  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  public ProFiltersViewModel_Factory(
      Provider<ProFiltersRepository> proFiltersRepositoryProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.proFiltersRepositoryProvider = proFiltersRepositoryProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public ProFiltersViewModel get() {
    // Both providers are queried on every call. The repository is requested before the dispatcher,
    // and the two results are passed in the constructor's parameter order.
    return newInstance(proFiltersRepositoryProvider.get(), defaultDispatcherProvider.get());
  }

  public static ProFiltersViewModel_Factory create(
      Provider<ProFiltersRepository> proFiltersRepositoryProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new ProFiltersViewModel_Factory(proFiltersRepositoryProvider, defaultDispatcherProvider);
  }

  public static ProFiltersViewModel newInstance(ProFiltersRepository proFiltersRepository,
      CoroutineDispatcher defaultDispatcher) {
    return new ProFiltersViewModel(proFiltersRepository, defaultDispatcher);
  }
}
