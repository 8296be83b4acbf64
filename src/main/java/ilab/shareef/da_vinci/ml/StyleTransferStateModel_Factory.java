/*
 * Produces StyleTransferStateModel objects from three providers (a Context, a
 * StyleTransferModelExecutor and a coroutine dispatcher). It resolves them only when get() is
 * called and passes them by position to the constructor through newInstance.
 */
package ilab.shareef.da_vinci.ml;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class StyleTransferStateModel_Factory implements Factory<StyleTransferStateModel> {
  private final Provider<Context> contextProvider;

  private final Provider<StyleTransferModelExecutor> styleTransferModelExecutorProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  public StyleTransferStateModel_Factory(Provider<Context> contextProvider,
      Provider<StyleTransferModelExecutor> styleTransferModelExecutorProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.styleTransferModelExecutorProvider = styleTransferModelExecutorProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public StyleTransferStateModel get() {
    // Each call resolves every provider and builds a new state model. When the executor provider
    // is a StyleTransferModelExecutor_Factory, this also means a new executor on every call.
    return newInstance(contextProvider.get(), styleTransferModelExecutorProvider.get(), defaultDispatcherProvider.get());
  }

  public static StyleTransferStateModel_Factory create(Provider<Context> contextProvider,
      Provider<StyleTransferModelExecutor> styleTransferModelExecutorProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new StyleTransferStateModel_Factory(contextProvider, styleTransferModelExecutorProvider, defaultDispatcherProvider);
  }

  /**
   * Arguments must follow the constructor order of context, executor, then dispatcher, and
   * create() and the constructor keep the same order for their providers.
   */
  public static StyleTransferStateModel newInstance(Context context,
      StyleTransferModelExecutor styleTransferModelExecutor, CoroutineDispatcher defaultDispatcher) {
    return new StyleTransferStateModel(context, styleTransferModelExecutor, defaultDispatcher);
  }
}
