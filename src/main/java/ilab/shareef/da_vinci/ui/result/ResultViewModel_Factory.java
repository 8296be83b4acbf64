/*
 * Supplies ResultViewModel to the dependency graph. get takes a StyleTransferStateModel from the
 * stored provider and passes it through newInstance to the constructor, while create builds the
 * factory itself.
 */
package ilab.shareef.da_vinci.ui.result;

import dagger.internal.Factory;

import ilab.shareef.da_vinci.ml.StyleTransferStateModel;

import javax.inject.Provider;

public final class ResultViewModel_Factory implements Factory<ResultViewModel> {
  private final Provider<StyleTransferStateModel> styleTransferStateModelProvider;

  public ResultViewModel_Factory(
      Provider<StyleTransferStateModel> styleTransferStateModelProvider) {
    this.styleTransferStateModelProvider = styleTransferStateModelProvider;
  }

  @Override
  public ResultViewModel get() {
    // The provider is queried on each call. The state model's binding scope decides whether it is
    // shared with other view models.
    return newInstance(styleTransferStateModelProvider.get());
  }

  public static ResultViewModel_Factory create(
      Provider<StyleTransferStateModel> styleTransferStateModelProvider) {
    return new ResultViewModel_Factory(styleTransferStateModelProvider);
  }

  public static ResultViewModel newInstance(StyleTransferStateModel styleTransferStateModel) {
    return new ResultViewModel(styleTransferStateModel);
  }
}
