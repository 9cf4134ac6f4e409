/*
 * Unchecked exception that wraps a throwable raised by outside code, keeping it as the cause.
 */
package unnamed;

public final class UnexpectedNonGlideException extends RuntimeException {
  public static final long serialVersionUID = -7530898992688511851L;

  public UnexpectedNonGlideException(Throwable throwable) {
    super("Unexpected exception thrown by non-Glide code", throwable);
  }
}
