/*
 * Helpers for Kotlin's Result encoding. createFailure wraps a throwable in Result.Failure.
 * throwOnFailure rethrows the wrapped throwable for a Failure and returns normally for any other
 * value.
 */
package unnamed;

import kotlin.Result;

public final class ResultKt {
   public static final Object createFailure(Throwable exception) {
      return new Result.Failure(exception);
   }

   public static final void throwOnFailure(Object $receiver) {
      if ($receiver instanceof Result.Failure) {
         // sneakyThrow always throws itself, so this throw only satisfies the compiler.
         throw sneakyThrow(((Result.Failure)$receiver).exception);
      }
   }

   // Rethrows any throwable without having to declare it as checked.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
