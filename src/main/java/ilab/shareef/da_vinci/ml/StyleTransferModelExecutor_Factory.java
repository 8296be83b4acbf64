/*
 * Produces StyleTransferModelExecutor objects from one Context provider: each get() resolves the
 * Context and builds a new executor through newInstance, which also serves callers that already
 * hold a Context.
 */
package ilab.shareef.da_vinci.ml;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StyleTransferModelExecutor_Factory implements Factory<StyleTransferModelExecutor> {
  private final Provider<Context> contextProvider;

  public StyleTransferModelExecutor_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StyleTransferModelExecutor get() {
    return newInstance(contextProvider.get());
  }

  public static StyleTransferModelExecutor_Factory create(Provider<Context> contextProvider) {
    return new StyleTransferModelExecutor_Factory(contextProvider);
  }

  public static StyleTransferModelExecutor newInstance(Context context) {
    return new StyleTransferModelExecutor(context);
  }
}
