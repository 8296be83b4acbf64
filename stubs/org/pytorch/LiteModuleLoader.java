/*
 * Stand-in for PyTorch Android's org.pytorch.LiteModuleLoader: opens the model file like the real
 * loader (failing when it is missing) and hands back the stand-in Module.
 */
package org.pytorch;

import java.io.File;

public final class LiteModuleLoader {
  private LiteModuleLoader() {
  }

  public static Module load(String modelPath) {
    File file = new File(modelPath);
    if (!file.isFile() || !file.canRead()) {
      throw new RuntimeException("Can't open the model file " + modelPath);
    }
    return new Module(modelPath);
  }
}
