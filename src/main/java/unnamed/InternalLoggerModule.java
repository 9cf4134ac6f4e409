/*
 * Builds a native script object named internal.logger that holds a SelectionCallback. It exposes
 * log, silent and unmonitored properties, and silent and unmonitored each carry a nested log.
 * Calling the object itself returns undefined.
 */
package unnamed;

import java.util.List;

public final class InternalLoggerModule extends NativeObject {
    public final SelectionCallback logger;

    @Override
    public final ScriptValue call(EvalContext evalContext, List<ScriptValue> arguments) {
        return ScriptValue.UNDEFINED;
    }

    public InternalLoggerModule(SelectionCallback logger) {
        super("internal.logger");
        this.logger = logger;
        this.properties.put("log", new LogFunction(this, false, true));
        // The casts require both function objects to be NativeObjects. The nested logs get flags
        // (true, true) and (false, false), while the top-level log gets (false, true).
        this.properties.put("silent", new SilentFunction(this, "silent"));
        ((NativeObject)this.properties.get("silent")).setProperty("log", new LogFunction(this, true, true));
        this.properties.put("unmonitored", new UnmonitoredFunction(this, "unmonitored"));
        ((NativeObject)this.properties.get("unmonitored")).setProperty("log", new LogFunction(this, false, false));
    }

    public static SelectionCallback getLogger(InternalLoggerModule module) {
        return module.logger;
    }
}
