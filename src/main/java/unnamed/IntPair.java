package unnamed;

/**
 * A mutable pair of ints.
 */
public class IntPair {

    /**
     * getY and setY use second; getX and setX use first.
     */
    public int getY() {
        return second;
    }

    public int getX() {
        return first;
    }

    public void setY(int b) {
        this.second = b;
    }

    public void setX(int a) {
        this.first = a;
    }

    public int first;
    public int second;

}
