/*
 * Native object named "internal.platform" with isAndroid and getVersion function properties.
 * Calling the module itself returns undefined.
 */
package unnamed;

import java.util.List;

public final class InternalPlatformModule extends NativeObject {
  public InternalPlatformModule() {
    super("internal.platform");
    this.properties.put("isAndroid", new IsAndroidFunction(this, "isAndroid"));
    this.properties.put("getVersion", new GetVersionFunction(this, "getVersion"));
  }

  @Override
    public final ScriptValue call(EvalContext evalContext , List<ScriptValue> argList) {
        return ScriptValue.UNDEFINED;
    }
}
