/*
 * Stores one value in a Bundle under the key "value", and reads a typed field back with a
 * fallback.
 */
package unnamed;

import android.os.Bundle;

public final class BundleValues {

    /**
     * Double and Long keep their numeric type; anything else is stored through toString, so an
     * Integer 5 becomes the string "5".
     */
    public static void putValue(Bundle bundle, Object value) {
        if (value instanceof Double)
            bundle.putDouble("value", (Double) value);
        else if (value instanceof Long)
            bundle.putLong("value", (Long) value);
        else
            bundle.putString("value", value.toString());
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    public static <T> T getValue(Bundle conditionalUserProperty, String field, Class<T> objectType, T fallback) {
        // A missing key and a null value both give the fallback; subclasses of objectType are
        // accepted, and any other type throws IllegalStateException naming the field and both
        // types.
        final Object value = conditionalUserProperty.get(field);
        if (value == null)
            return fallback;
        else if (objectType.isAssignableFrom(value.getClass()))
            return (T) value;
        throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", field, objectType.getCanonicalName(), value.getClass().getCanonicalName()));
    }
}
