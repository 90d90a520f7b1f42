/*
 * Collects doubles into array d, sized at construction. h writes at the inherited index b and
 * advances it, and j copies into a new array of length f() through the inherited g.
 */
package kotlin.jvm.internal;

import org.jetbrains.annotations.NotNull;

public final class y_2 extends c1<double[]> {
  @NotNull
  public final double[] d;

  public y_2(int bufferSize) {
    super(bufferSize);
    d = new double[bufferSize];
  }

  public final void h(double element) {
    // d never grows, so writing more than bufferSize elements throws
    // ArrayIndexOutOfBoundsException.
    d[b++] = element;
  }

  @Override
  public int c(@NotNull double[] array) {
    Intrinsics.checkNotNullParameter(array, "<this>");
    return array.length;
  }

  @NotNull
  public final double[] j() {
    double[] buffer = d;
    double[] result = new double[f()];
    g(buffer, result);
    return result;
  }
}
