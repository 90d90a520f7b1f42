/*
 * Subclass of y0_2 whose get and g pass two receivers to the getter's and setter's call; g also
 * passes the value.
 */
package kotlin.jvm.internal;

public class z0_2 extends y0_2 {
  public z0_2(r3.h_2 property, String name, String signature) {
    // The owner comes from ((t_2) property).k(), and the flags are 0 when property is an r3.d_2,
    // otherwise 1.
    super(((t_2) property).k(), name, signature, !(property instanceof r3.d_2) ? 1 : 0);
  }

  @Override
  public Object get(Object receiver1, Object receiver2) {
    return getGetter().call(receiver1, receiver2);
  }

  @Override
  public void g(Object receiver1, Object receiver2, Object value) {
    getSetter().call(receiver1, receiver2, value);
  }

  @kotlin.SinceKotlin(version = "1.4")
  public z0_2(Class owner, String name, String signature, int flags) {
    super(owner, name, signature, flags);
  }
}
