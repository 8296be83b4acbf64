package ilab.shareef.da_vinci.ui.styleimages;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for the string key of {@link StyleViewModel}.
 */
public final class StyleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static StyleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws a NullPointerException if the key method ever returns null, because the key must not
    // enter the set as null.
    return Preconditions.checkNotNullFromProvides(StyleViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The single stateless instance is created on first use of create(), and class initialization
   * makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final StyleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StyleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
