/*
 * Mutable holder pairing any value with an int type code. Nothing here checks that they agree.
 */
package unnamed;

public class TypedValue2 {
    public Object value;
    public int type;

    public Object getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(int type) {
        this.type = type;
    }


}
