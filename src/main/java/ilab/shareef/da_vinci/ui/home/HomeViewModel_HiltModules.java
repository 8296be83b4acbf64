/*
 * Makes HomeViewModel findable through Hilt's view-model lookup. BindsModule, installed in the
 * view-model component, contributes the instance to a string-keyed map. KeyModule, installed in
 * the activity-retained component, contributes the matching key to a set.
 */
package ilab.shareef.da_vinci.ui.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HomeViewModel_HiltModules {
  private HomeViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds creates nothing itself. It exposes the injected HomeViewModel as a ViewModel entry
     * under its fully qualified class name.
     */
    @Binds
    @IntoMap
    @StringKey("ilab.shareef.da_vinci.ui.home.HomeViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(HomeViewModel viewModel);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns the same literal as the map key above, so the key set and the map refer to one
     * entry.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ilab.shareef.da_vinci.ui.home.HomeViewModel";
    }
  }
}
