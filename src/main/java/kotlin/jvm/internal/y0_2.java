/*
 * Abstract base that forwards L, getGetter and getSetter to getReflected() cast to r3.m_2.
 * computeReflected supplies that object through l1_2.l(this), and invoke passes both receivers to
 * get.
 */
package kotlin.jvm.internal;

public abstract class y0_2 extends a1_2 implements r3.m_2 {
  @Override
  @kotlin.SinceKotlin(version = "1.1")
  public Object L(Object receiver1, Object receiver2) {
    return ((r3.m_2) getReflected()).L(receiver1, receiver2);
  }

  public y0_2() {
    super(0);
  }

  @kotlin.SinceKotlin(version = "1.4")
  public y0_2(Class owner, String name, String signature, int flags) {
    super(q_2.NO_RECEIVER, owner, name, signature, flags, 0);
  }

  @Override
  public r3.c_2 computeReflected() {
    return l1_2.l(this);
  }

  @Override
  public r3.r_2.a_2 getGetter() {
    return ((r3.m_2) getReflected()).getGetter();
  }

  @Override
  public Object invoke(Object receiver1, Object receiver2) {
    return get(receiver1, receiver2);
  }

  @Override
  public r3.m_2.a_2 getSetter() {
    return ((r3.m_2) getReflected()).getSetter();
  }
}
