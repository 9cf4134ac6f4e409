/*
 * Callback that receives an untyped result object and exposes a coroutine context.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface ClientCallback<T> {
  void onResult(Object result);

  CoroutineContext getContext();
}
