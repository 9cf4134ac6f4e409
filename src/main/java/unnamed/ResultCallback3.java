/*
 * Callback that receives a TypedValue2 on success or on error.
 */
package unnamed;

public interface ResultCallback3 {
    void onSuccessListener(TypedValue2 value);
    void onErrorListener(TypedValue2 value);
}
