/*
 * Supplies HomeViewModel to the dependency graph. get draws a StyleTransferStateModel from the
 * stored provider and hands it to the constructor via newInstance. create and newInstance let a
 * caller build the factory or the view model directly.
 */
package ilab.shareef.da_vinci.ui.home;

import dagger.internal.Factory;

import ilab.shareef.da_vinci.ml.StyleTransferStateModel;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<StyleTransferStateModel> styleTransferStateModelProvider;

  public HomeViewModel_Factory(Provider<StyleTransferStateModel> styleTransferStateModelProvider) {
    this.styleTransferStateModelProvider = styleTransferStateModelProvider;
  }

  @Override
  public HomeViewModel get() {
    // The provider is asked anew on each call. Whether the same state model comes back depends on
    // how its binding is scoped.
    return newInstance(styleTransferStateModelProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<StyleTransferStateModel> styleTransferStateModelProvider) {
    return new HomeViewModel_Factory(styleTransferStateModelProvider);
  }

  public static HomeViewModel newInstance(StyleTransferStateModel styleTransferStateModel) {
    return new HomeViewModel(styleTransferStateModel);
  }
}
