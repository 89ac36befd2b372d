/*
 * Callback that exposes a coroutine context and receives one untyped result.
 */
package callback;

import kotlin.coroutines.CoroutineContext;

public interface ContextCallback<T> {

    CoroutineContext getContext();

    void onResult(Object object);
}
