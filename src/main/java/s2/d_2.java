package s2;

import j2.d1_2;

import org.jetbrains.annotations.NotNull;

@d1_2(
   version = "1.3"
)
public interface d_2<T> {
   @NotNull
   g getContext();

   void resumeWith(@NotNull Object result);
}
