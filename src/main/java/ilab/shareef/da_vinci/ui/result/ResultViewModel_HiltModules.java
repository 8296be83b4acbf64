/*
 * Makes ResultViewModel reachable through Hilt's view-model lookup. BindsModule, in the view-model
 * component, adds the instance to a string-keyed map. KeyModule, in the activity-retained
 * component, adds the matching key to a set.
 */
package ilab.shareef.da_vinci.ui.result;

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

public final class ResultViewModel_HiltModules {
  private ResultViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No new object is created here. The injected ResultViewModel becomes a ViewModel map entry
     * under its fully qualified class name.
     */
    @Binds
    @IntoMap
    @StringKey("ilab.shareef.da_vinci.ui.result.ResultViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ResultViewModel viewModel);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns the literal used as the map key above. Keeping the two identical ties the key set to
     * that entry.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ilab.shareef.da_vinci.ui.result.ResultViewModel";
    }
  }
}
