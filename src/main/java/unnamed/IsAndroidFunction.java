/*
 * Script-callable native function registered as isAndroid; any call ignores its arguments and
 * returns undefined.
 */
package unnamed;

import java.util.List;

public final class IsAndroidFunction extends NativeObject
{
    public IsAndroidFunction(InternalPlatformModule host, String name)
    {
        super("isAndroid");
    }

    @Override public final ScriptValue call(EvalContext context, List<ScriptValue> args)
    {
        return ScriptValue.UNDEFINED;
    }
}
