/*
 * Callback interface shaped like a continuation: it exposes its coroutine context and accepts a
 * result to resume with.
 */
package s2;

import kotlin.SinceKotlin;
import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

@SinceKotlin(
   version = "1.3"
)
public interface d_2<T> {
   @NotNull
   CoroutineContext getContext();

   void resumeWith(@NotNull Object result);
}
