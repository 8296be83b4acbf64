/*
 * Builds StyleViewModel objects for Dagger by reading a repository and a coroutine dispatcher from
 * two providers, then passing both to the view model's constructor.
 */
package ilab.shareef.da_vinci.ui.styleimages;

import dagger.internal.Factory;

import ilab.shareef.da_vinci.data.StyleImageRepository;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Creates {@link StyleViewModel} instances from the providers of its dependencies.
 */
public final class StyleViewModel_Factory implements Factory<StyleViewModel> {
  private final Provider<StyleImageRepository> styleImageRepositoryProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  public StyleViewModel_Factory(Provider<StyleImageRepository> styleImageRepositoryProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.styleImageRepositoryProvider = styleImageRepositoryProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public StyleViewModel get() {
    // Each call asks both providers again, so whether view models share a repository and
    // dispatcher depends on how those providers are scoped.
    return newInstance(styleImageRepositoryProvider.get(), defaultDispatcherProvider.get());
  }

  public static StyleViewModel_Factory create(
      Provider<StyleImageRepository> styleImageRepositoryProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new StyleViewModel_Factory(styleImageRepositoryProvider, defaultDispatcherProvider);
  }

  /**
   * The constructor is called only here, so get() and outside callers build view models the same
   * way, with the repository first and the dispatcher second.
   */
  public static StyleViewModel newInstance(StyleImageRepository styleImageRepository,
      CoroutineDispatcher defaultDispatcher) {
    return new StyleViewModel(styleImageRepository, defaultDispatcher);
  }
}
