package unnamed;

import java.util.List;

public final class InternalPlatformModule extends NativeObject {
  public InternalPlatformModule() {
    super("internal.platform");
    // Registers two functions under the keys "isAndroid" and "getVersion".
    this.o.put("isAndroid", new IsAndroidFunction(this, "isAndroid"));
    this.o.put("getVersion", new GetVersionFunction(this, "getVersion"));
  }

  @Override
    public final ScriptValue d(EvalContext evalContext , List<ScriptValue> argList) {
        return ScriptValue.b;
    }
}
