/*
 * Final subclass of v_2 whose constructor passes 0 to the parent.
 */
package s3;

public final class p_2 extends v_2 {
   public p_2() {
      super(0);
   }
}
