/*
 * Minimal interface for any type that can supply an iterator over T.
 */
package s3;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public interface m_2<T> {
   @NotNull
   Iterator<T> iterator();
}
