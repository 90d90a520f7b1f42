/*
 * Stateless implementation of m_2 and e. Each of its four count-taking methods ignores its
 * argument and returns the shared instance a, and iterator() hands back k0_2.c.
 */
package s3;

import java.util.Iterator;

import app.collections.k0_2;

import org.jetbrains.annotations.NotNull;

public final class g implements m_2, e {
   @NotNull
   public static final g a = new g(0);

   public g() {
   }

   @Override
   public m_2 a(int n) {
      return a;
   }

   @Override
   public m_2 b(int n) {
      return a;
   }

   @NotNull
   public g c(int n) {
      return a;
   }

   @NotNull
   public g d(int n) {
      return a;
   }

   @Override
   @NotNull
   public Iterator iterator() {
      return k0_2.c;
   }

   public g(int i) {
   }
}
