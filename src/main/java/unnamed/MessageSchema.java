/*
 * Abstract contract for a message type T with builder type B, covering builder creation, size
 * measurement, writing, field get and put, merging and discarding.
 */
package unnamed;

public abstract class MessageSchema<T, B> {

    public abstract B newBuilder();

    public abstract int getSerializedSize(T message);

    public abstract void writeTo(T message, Writer output);

    public abstract void putField(Object target, T value);

    public abstract T getField(Object message);

    public abstract void putLong(B builder, int number, long value);

    public abstract int sizeOf(T fieldSet);

    public abstract T mergeFields(T destination, T source);

    public abstract void discard(Object unknownFields);
}
