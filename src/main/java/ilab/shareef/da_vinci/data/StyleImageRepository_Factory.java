/*
 * Builds StyleImageRepository objects from one Context provider: get() resolves the Context when
 * called and constructs a new repository through newInstance, which code already holding a Context
 * can also call directly.
 */
package ilab.shareef.da_vinci.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StyleImageRepository_Factory implements Factory<StyleImageRepository> {
  private final Provider<Context> contextProvider;

  public StyleImageRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StyleImageRepository get() {
    return newInstance(contextProvider.get());
  }

  public static StyleImageRepository_Factory create(Provider<Context> contextProvider) {
    return new StyleImageRepository_Factory(contextProvider);
  }

  public static StyleImageRepository newInstance(Context context) {
    return new StyleImageRepository(context);
  }
}
