/*
 * Event value pairing a payload with a nullable code and a datatransport Priority; both factories
 * build an AutoValueEventImpl with no code and either the lowest or the highest priority.
 */
package unnamed;

import androidx.annotation.Nullable;
import com.google.android.datatransport.Priority;
import com.google.auto.value.AutoValue;

/**
 * Event holding a payload, an optional code and a {@link Priority}.
 */
@AutoValue
public abstract class AutoValueEvent<T> {

    /**
     * Null for events built by either factory shown here.
     */
    @Nullable
    public abstract Integer getCode();

    public abstract T getPayload();

    public abstract Priority getPriority();


    public static <T> AutoValueEvent<T> ofVeryLow(T payload) {
        return new AutoValueEventImpl<>(null, payload, Priority.VERY_LOW);
    }

    public static <T> AutoValueEvent<T> ofHighest(T payload) {
        return new AutoValueEventImpl<T>(null, payload, Priority.HIGHEST);
    }
}
