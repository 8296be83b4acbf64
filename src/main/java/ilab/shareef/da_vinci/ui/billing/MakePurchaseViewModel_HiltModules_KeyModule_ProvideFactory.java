package ilab.shareef.da_vinci.ui.billing;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MakePurchaseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MakePurchaseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Stateless, so one instance is created on first use of InstanceHolder and shared by all
    // callers.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the key provider returns null, so a null key fails here instead of entering the
    // set.
    return Preconditions.checkNotNullFromProvides(MakePurchaseViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final MakePurchaseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MakePurchaseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
