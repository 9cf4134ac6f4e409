package unnamed;

/**
 * Holds a shared instance that is set from elsewhere.
 */
public final class SharedInstanceHolder {

  /**
   * Null until assigned; readers must handle the unset case.
   */
  public static SharedComponent sharedInstance;

}
