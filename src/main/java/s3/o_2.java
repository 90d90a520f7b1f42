package s3;

import kotlin.SinceKotlin;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
   public abstract Object c(T value, @NotNull Continuation<? super Unit> continuation);

   /**
    * An empty Collection returns Unit.INSTANCE at once, without calling g. Other Iterables, even empty
    * ones, always go to g.
    */
   @Nullable
   public final Object d(@NotNull Iterable<? extends T> elements, @NotNull Continuation<? super Unit> $completion) {
      if (elements instanceof Collection && ((Collection)elements).isEmpty()) {
         return Unit.INSTANCE;
      }
      Object result = this.g(elements.iterator(), $completion);
      // If g suspends, its marker is passed back so the caller suspends too. Otherwise the call
      // completes with Unit.INSTANCE.
      return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
   }

   @Nullable
   public final Object i(@NotNull m_2<? extends T> elements, @NotNull Continuation<? super Unit> $completion) {
      // Has no emptiness shortcut: g always gets the iterator.
      Object result = this.g(elements.iterator(), $completion);
      return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
   }

   @Nullable
   public abstract Object g(@NotNull Iterator<? extends T> iterator, @NotNull Continuation<? super Unit> continuation);

   public o_2(int i) {
   }
}
