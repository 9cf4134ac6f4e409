package unnamed;

/**
 * A {@link Check} represents a simple boolean condition.
 */
public abstract class Check {
  /** Returns whether the condition being checked is true.  */
  public abstract boolean check();
}
