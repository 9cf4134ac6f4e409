/*
 * Callback receiving a message sequence number together with its result text and error detail.
 */
package unnamed;

public interface StatusCallback {
    void onResult(int messageSequenceNumber, String result, String errorDetail);
}
