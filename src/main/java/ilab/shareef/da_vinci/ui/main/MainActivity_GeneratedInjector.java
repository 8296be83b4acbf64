package ilab.shareef.da_vinci.ui.main;

public interface MainActivity_GeneratedInjector {
  /**
   * Fills injection points on an existing MainActivity; it creates none.
   */
  void injectMainActivity(MainActivity mainActivity);
}
