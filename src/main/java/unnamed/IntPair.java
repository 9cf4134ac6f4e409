package unnamed;

/**
 * A mutable pair of ints.
 */
public class IntPair {

    /**
     * getB and setB use second; getA and setA use first.
     */
    public int getB() {
        return second;
    }

    public int getA() {
        return first;
    }

    public void setB(int b) {
        this.second = b;
    }

    public void setA(int a) {
        this.first = a;
    }

    public int first;
    public int second;

}
