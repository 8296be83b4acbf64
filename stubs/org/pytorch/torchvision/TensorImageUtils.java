/*
 * Stand-in for PyTorch Android's org.pytorch.torchvision.TensorImageUtils: turns a bitmap into a
 * planar RGB float tensor of shape [1, 3, h, w] with (value / 255 - mean) / std per channel.
 */
package org.pytorch.torchvision;

import android.graphics.Bitmap;
import org.pytorch.Tensor;

public final class TensorImageUtils {
  private TensorImageUtils() {
  }

  public static Tensor bitmapToFloat32Tensor(Bitmap bitmap, float[] normMeanRGB, float[] normStdRGB) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int plane = width * height;
    int[] pixels = new int[plane];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    float[] data = new float[3 * plane];
    for (int i = 0; i < plane; i++) {
      int pixel = pixels[i];
      data[i] = (((pixel >> 16) & 0xff) / 255f - normMeanRGB[0]) / normStdRGB[0];
      data[plane + i] = (((pixel >> 8) & 0xff) / 255f - normMeanRGB[1]) / normStdRGB[1];
      data[2 * plane + i] = ((pixel & 0xff) / 255f - normMeanRGB[2]) / normStdRGB[2];
    }
    return Tensor.fromBlob(data, new long[] {1, 3, height, width});
  }
}
