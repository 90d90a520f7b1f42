/*
 * Final subclass of c0_2 whose constructor passes 0 to the parent.
 */
package s3;

public final class b0_2 extends c0_2 {
   public b0_2() {
      super(0);
   }
}
