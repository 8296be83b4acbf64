/*
 * Registers MainActivityViewModel with Hilt's view-model lookup in two parts. BindsModule lives in
 * the view-model component and KeyModule in the activity-retained component.
 */
package ilab.shareef.da_vinci.ui.main;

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

public final class MainActivityViewModel_HiltModules {
  private MainActivityViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Nothing new is constructed. The injected MainActivityViewModel is placed in the ViewModel
     * map, keyed by its fully qualified class name.
     */
    @Binds
    @IntoMap
    @StringKey("ilab.shareef.da_vinci.ui.main.MainActivityViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(MainActivityViewModel viewModel);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes the identical class-name string to the key set. The two literals must match for
     * this entry to be found in the map.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ilab.shareef.da_vinci.ui.main.MainActivityViewModel";
    }
  }
}
