/*
 * Holds the minimum, maximum, count, sum and last value of a series of longs, with no behavior of
 * its own.
 */
package unnamed;

public final class RunningStats {
    public long minValue;
    public long maxValue;
    public long count;
    public long sum;
    public long last;
}
