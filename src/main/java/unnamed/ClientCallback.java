package unnamed;

public interface ClientCallback<T> {
  /**
   * The result arrives as an Object, whatever T is.
   */
  void onResult(Object result);

  CallbackContext getContext();
}
