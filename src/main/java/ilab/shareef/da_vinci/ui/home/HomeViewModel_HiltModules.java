package ilab.shareef.da_vinci.ui.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HomeViewModel_HiltModules {
  private HomeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key must equal the fully qualified class name and the string that KeyModule
     * contributes, or the two entries stop pairing.
     */
    @Binds
    @IntoMap
    @StringKey("ilab.shareef.da_vinci.ui.home.HomeViewModel")
    public abstract ViewModel binds(HomeViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "ilab.shareef.da_vinci.ui.home.HomeViewModel";
    }
  }
}
