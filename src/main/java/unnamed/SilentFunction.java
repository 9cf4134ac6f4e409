package unnamed;

import java.util.List;

/**
 * The "silent" function; calling it returns the function itself.
 */
public final class SilentFunction extends NativeObject {
    public SilentFunction(InternalLoggerModule logger, String name) {

        super("silent");
    }

    @Override
    public final ScriptValue call(EvalContext ctx, List<ScriptValue> callArguments) {
        // Arguments are ignored, and the call returns this same object, so calls can be chained.
        return this;
    }
}
