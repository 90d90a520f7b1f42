package s3;

import kotlin.SinceKotlin;
import j2.n2_2;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import s2.d_2;
import s2.j_2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

@SinceKotlin(
   version = "1.3"
)
@j_2
public abstract class o_2<T> {
   public o_2() {
   }

   @Nullable
   public abstract Object c(T value, @NotNull d_2<? super n2_2> continuation);

   /**
    * An empty Collection returns n2_2.a at once, without calling g. Other Iterables, even empty
    * ones, always go to g.
    */
   @Nullable
   public final Object d(@NotNull Iterable<? extends T> elements, @NotNull d_2<? super n2_2> $completion) {
      if (elements instanceof Collection && ((Collection)elements).isEmpty()) {
         return n2_2.a;
      }
      Object result = this.g(elements.iterator(), $completion);
      // If g suspends, its marker is passed back so the caller suspends too. Otherwise the call
      // completes with n2_2.a.
      return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : n2_2.a;
   }

   @Nullable
   public final Object i(@NotNull m_2<? extends T> elements, @NotNull d_2<? super n2_2> $completion) {
      // Has no emptiness shortcut: g always gets the iterator.
      Object result = this.g(elements.iterator(), $completion);
      return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : n2_2.a;
   }

   @Nullable
   public abstract Object g(@NotNull Iterator<? extends T> iterator, @NotNull d_2<? super n2_2> continuation);

   public o_2(int i) {
   }
}
