/*
 * Implements a script-callable require. It checks its arguments with NumberUtils.a, turns the
 * first argument into a name, and returns the object built by the factory registered under that
 * name in apiFactories. Results that are NativeObjects are cached per name, so later calls with
 * that name return the same instance. Unknown names return ScriptValue.b.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public final class RequireFunction extends NativeObject {

    public final ApiFactories apiFactories;
    public final Map<String, NativeObject> cachedApis = new HashMap<>();

    public RequireFunction(ApiFactories apiFactories) {
        super("require");
        this.apiFactories = apiFactories;
    }

    @Override
    public final ScriptValue call(EvalContext ctx, List<ScriptValue> callArguments) {
        NumberUtils.a("require", 1, callArguments);
        String name = ctx.a(callArguments.get(0)).a();

        if (cachedApis.containsKey(name)) {
            return cachedApis.get(name);
        }

        ScriptValue value;
        if (apiFactories.a.containsKey(name)) {
            Callable<? extends NativeObject> factory = apiFactories.a.get(name);
            try {
                value = factory.call();
            } catch (Exception e) {
                // Nothing is cached when a factory fails, so the next call for that name runs the
                // factory again.
                throw new IllegalStateException("Failed to create API implementation: " + name);
            }
        } else {
            value = ScriptValue.b;
        }
        if (value instanceof NativeObject) {
            cachedApis.put(name, (NativeObject) value);
        }
        return value;
    }
}
