package ilab.shareef.da_vinci.ui.result;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ResultViewModel_HiltModules {
  private ResultViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key is the fully qualified class name. It must equal the string from KeyModule, or
     * the two entries stop pairing.
     */
    @Binds
    @IntoMap
    @StringKey("ilab.shareef.da_vinci.ui.result.ResultViewModel")
    public abstract ViewModel binds(ResultViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "ilab.shareef.da_vinci.ui.result.ResultViewModel";
    }
  }
}
