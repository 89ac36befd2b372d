package callback;

/**
 * T is never used by either method; onResult takes a plain Object.
 */
public interface ContextCallback<T> {

    CallbackContext getContext();

    void onResult(Object object);
}
