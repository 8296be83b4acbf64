/*
 * Stand-in for PyTorch Android's org.pytorch.Module and the trained style-transfer network it would
 * run. forward(content, style) returns a tensor of the content's shape [1, 3, h, w] in which each
 * pixel of the content is mixed half and half with the style's mean colour.
 */
package org.pytorch;

public class Module {
  private final String modelPath;

  Module(String modelPath) {
    this.modelPath = modelPath;
  }

  public IValue forward(IValue... inputs) {
    if (inputs.length != 2) {
      throw new IllegalArgumentException(modelPath + " takes a content and a style tensor");
    }
    Tensor content = inputs[0].toTensor();
    Tensor style = inputs[1].toTensor();
    long[] shape = content.shape();
    float[] contentData = content.getDataAsFloatArray();
    float[] styleData = style.getDataAsFloatArray();
    int channels = (int) shape[1];
    int contentPlane = contentData.length / channels;
    int stylePlane = styleData.length / channels;
    float[] output = new float[contentData.length];
    for (int c = 0; c < channels; c++) {
      double sum = 0;
      for (int i = 0; i < stylePlane; i++) {
        sum += styleData[c * stylePlane + i];
      }
      float styleMean = (float) (sum / stylePlane);
      for (int i = 0; i < contentPlane; i++) {
        output[c * contentPlane + i] = 0.5f * contentData[c * contentPlane + i] + 0.5f * styleMean;
      }
    }
    return IValue.from(Tensor.fromBlob(output, shape));
  }
}
