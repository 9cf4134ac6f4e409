/*
 * Builds Component descriptors for LibraryVersion, either from a fixed pair of strings or with the
 * second string computed from a Context.
 */
package unnamed;

import android.content.Context;

public class ComponentFactory {

    public interface NameResolver<T> {
        String resolveName(T instance);
    }

    public static Component<?> componentOf(String str, String str2) {
        return Component.of(LibraryVersion.create(str, str2), LibraryVersion.class);
    }

    /**
     * The lambda puts off calling nameResolver until the factory runs with a container, which
     * supplies the Context declared as a required dependency.
     */
    public static Component<?> registerComponent(String name, NameResolver<Context> nameResolver) {
        return Component.builder(LibraryVersion.class)
                .add(Dependency.required(Context.class))
                .factory(componentContainer -> LibraryVersion.create(name, nameResolver.resolveName(componentContainer.get(Context.class))))
                .build();
    }
}
