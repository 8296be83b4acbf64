/*
 * Registers StyleViewModel with Hilt through two Dagger modules: one binds it into a string-keyed
 * view-model map in the view-model component, and the other adds the same key to a key set in the
 * activity-retained component.
 */
package ilab.shareef.da_vinci.ui.styleimages;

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

public final class StyleViewModel_HiltModules {
  private StyleViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binding as the ViewModel supertype lets this entry sit in one map beside other view models,
     * keyed by its class name.
     */
    @Binds
    @IntoMap
    @StringKey("ilab.shareef.da_vinci.ui.styleimages.StyleViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(StyleViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This string must match the StringKey on the binds method exactly, or the key set and the
      // map will disagree.
      return "ilab.shareef.da_vinci.ui.styleimages.StyleViewModel";
    }
  }
}
