package ilab.shareef.da_vinci.ui.styleimages;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class StyleViewModel_HiltModules {
  private StyleViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ilab.shareef.da_vinci.ui.styleimages.StyleViewModel")
    public abstract ViewModel binds(StyleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "ilab.shareef.da_vinci.ui.styleimages.StyleViewModel";
    }
  }
}
