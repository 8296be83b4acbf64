package ilab.shareef.da_vinci.ui.profilters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProFiltersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ProFiltersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Stateless, so one instance is created on first use of InstanceHolder and shared by all
    // callers.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the key provider returns null, so a null key fails here rather than entering the
    // set.
    return Preconditions.checkNotNullFromProvides(ProFiltersViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ProFiltersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProFiltersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
