package ilab.shareef.da_vinci.ui.result;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Stateless, so one lazily created instance is shared by all callers.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the key provider returns null, so a null key fails here rather than entering the
    // set.
    return Preconditions.checkNotNullFromProvides(ResultViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
