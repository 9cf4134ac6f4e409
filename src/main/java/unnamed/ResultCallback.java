/*
 * Reports an operation's outcome: onSuccess, or onError with the exception.
 */
package unnamed;

public interface ResultCallback {
  void onError(Exception exception);
  void onSuccess();
}
