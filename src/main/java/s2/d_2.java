package s2;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;

@SinceKotlin(
   version = "1.3"
)
public interface d_2<T> {
   @NotNull
   g getContext();

   void resumeWith(@NotNull Object result);
}
