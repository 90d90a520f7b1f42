/*
 * Extends m_2 with two count-taking methods, each returning another m_2.
 */
package s3;

import org.jetbrains.annotations.NotNull;

public interface e<T> extends m_2<T> {
   @NotNull
   m_2<T> a(int count);

   @NotNull
   m_2<T> b(int count);
}
