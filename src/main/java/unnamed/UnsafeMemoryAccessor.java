/*
 * Memory accessor that picks big- or little-endian helpers for byte and boolean access according
 * to MemoryHelper.IS_BIG_ENDIAN. Floats and doubles are stored through their raw bit patterns
 * using the int and long accessors, so putFloat(1.0f) writes the int 0x3F800000 and getFloat turns
 * those bits back into 1.0f. NaN payloads are collapsed to one canonical value, because
 * floatToIntBits and doubleToLongBits are used rather than their raw variants.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends UnsafeAccessorBase {

    public UnsafeMemoryAccessor(final Unsafe u) {
        super(u);
    }

    @Override
    public final void putByte(final Object t, final long p, final byte b) {
        if (MemoryHelper.IS_BIG_ENDIAN) {
            MemoryHelper.putByteBigEndian(t, p, b);
        }
        else {
            MemoryHelper.putByteLittleEndian(t, p, b);
        }
    }

    @Override
    public final boolean getBoolean(final Object t, final long p) {
        // The byte order is a static constant, so every call on one runtime takes the same branch.
        return MemoryHelper.IS_BIG_ENDIAN ? MemoryHelper.getBooleanBigEndian(t, p)
            : MemoryHelper.getBooleanLittleEndian(t, p);
    }

    @Override
    public final void putBoolean(final Object t, final long p, final boolean v) {
        if (MemoryHelper.IS_BIG_ENDIAN) {
            MemoryHelper.putBooleanBigEndian(t, p, v);
        }
        else {
            MemoryHelper.putBooleanLittleEndian(t, p, v);
        }
    }

    @Override
    public final float getFloat(final Object t, final long p) {
        return Float.intBitsToFloat(getInt(t, p));
    }

    @Override
    public final void putFloat(final Object t, final long p, final float v) {
        putInt(t, p, Float.floatToIntBits(v));
    }

    @Override
    public final double getDouble(final Object t, final long p) {
        return Double.longBitsToDouble(getLong(t, p));
    }

    @Override
    public final void putDouble(final Object t, final long p, final double v) {
        putLong(t, p, Double.doubleToLongBits(v));
    }
}
