/*
 * Final class with two empty constructors; a holds one shared instance.
 */
package kotlin.jvm.internal;

import org.jetbrains.annotations.NotNull;

public final class z_2 {
  @NotNull public static final z_2 a = new z_2(0);

  public z_2() {}

  public z_2(int i) {}
}
