/*
 * Builds ProFiltersRepository objects from a single Context provider: get() resolves the Context
 * when called and constructs a new repository through newInstance, which code already holding a
 * Context can also call directly.
 */
package ilab.shareef.da_vinci.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProFiltersRepository_Factory implements Factory<ProFiltersRepository> {
  private final Provider<Context> contextProvider;

  public ProFiltersRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ProFiltersRepository get() {
    return newInstance(contextProvider.get());
  }

  public static ProFiltersRepository_Factory create(Provider<Context> contextProvider) {
    return new ProFiltersRepository_Factory(contextProvider);
  }

  public static ProFiltersRepository newInstance(Context context) {
    return new ProFiltersRepository(context);
  }
}
