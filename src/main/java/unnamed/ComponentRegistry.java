package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ComponentRegistry {
    public final Map<Class<?>, Object> components;

    public ComponentRegistry(Builder builder) {
        // The builder's map is copied and then wrapped, so later builder changes do not reach the
        // registry and the registry cannot be modified.
        components = Collections.unmodifiableMap(new HashMap<>(builder.components));
    }

    /**
     * Returns true if registry contains component for provided type
     * @param componentType the component type.
     * @return true if registry contains key
     */
    public boolean hasComponent(Class<? extends Object> componentType) {
        // Matches the exact Class key only, never a subtype.
        return components.containsKey(componentType);
    }

    public static final class Builder {
        public final Map<Class<?>, Object> components = new HashMap<>();

        public ComponentRegistry build() {
            return new ComponentRegistry(this);
        }
    }
}
