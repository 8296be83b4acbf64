/* Stand-in for PyTorch Android's org.pytorch.IValue: wraps the tensors handed to and from a Module. */
package org.pytorch;

public final class IValue {
  private final Tensor tensor;

  private IValue(Tensor tensor) {
    this.tensor = tensor;
  }

  public static IValue from(Tensor tensor) {
    return new IValue(tensor);
  }

  public Tensor toTensor() {
    return tensor;
  }
}
