/*
 * Stand-in for PyTorch Android's org.pytorch.Tensor (the real runtime loads only on Android): a float
 * tensor with its shape, holding just what the app calls.
 */
package org.pytorch;

import java.util.Arrays;

public final class Tensor {
  private final float[] data;
  private final long[] shape;

  private Tensor(float[] data, long[] shape) {
    this.data = data;
    this.shape = shape;
  }

  public static Tensor fromBlob(float[] data, long[] shape) {
    long count = 1;
    for (long dim : shape) {
      count *= dim;
    }
    if (count != data.length) {
      throw new IllegalArgumentException(
          "Shape " + Arrays.toString(shape) + " does not match " + data.length + " values");
    }
    return new Tensor(data, shape.clone());
  }

  public long[] shape() {
    return shape.clone();
  }

  public float[] getDataAsFloatArray() {
    return data;
  }
}
