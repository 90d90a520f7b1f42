/*
 * Holds double constants and accessors. Fields b to f are the smallest positive double, the
 * largest double, positive infinity, negative infinity and NaN; the last three come from 1.0/0.0,
 * -1.0/0.0 and 0.0/0.0. g and h are 8 and 64. The static methods have empty bodies, and a is one
 * shared instance.
 */
package kotlin.jvm.internal;

import org.jetbrains.annotations.NotNull;

public final class x_2 {

  public static final double b = 5e-324;
  public static final double c = 1.7976931348623157e308;
  public static final double d = 1.0 / 0.0;
  public static final double e = -1.0 / 0.0;
  public static final double f = 0.0 / 0.0;

  public static final int g = 8;
  public static final int h = 64;

  @NotNull public static final x_2 a = new x_2(0);

  public x_2() {}

  @kotlin.SinceKotlin(version = "1.4")
  public static void b() {}
  @kotlin.SinceKotlin(version = "1.4")
  public static void d() {}
  @kotlin.SinceKotlin(version = "1.4")
  public static void f() {}
  @kotlin.SinceKotlin(version = "1.4")
  public static void h() {}
  @kotlin.SinceKotlin(version = "1.4")
  public static void j() {}
  @kotlin.SinceKotlin(version = "1.4")
  public static void k() {}
  @kotlin.SinceKotlin(version = "1.4")
  public static void l() {}

  public final double a() {
    return Double.MAX_VALUE;
  }

  public final double c() {
    // Double.MIN_VALUE is the smallest positive double, not the most negative one.
    return Double.MIN_VALUE;
  }

  public final double e() {
    return Double.NEGATIVE_INFINITY;
  }

  public final double g() {
    return Double.NaN;
  }

  public final double i() {
    return Double.POSITIVE_INFINITY;
  }

  public x_2(int i) {}
}
