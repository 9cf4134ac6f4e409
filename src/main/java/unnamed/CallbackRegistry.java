/*
 * Holds script callbacks in two TreeMaps keyed by int order, one for "edit" and one for "create".
 * runCallbacks runs them against an event in ascending key order. Edit callbacks run first, each
 * with a Parameters copy taken just before it. That copy is passed to event.d when the callback
 * returns 2 or -1. Create callbacks run afterwards and their results are ignored.
 */
package unnamed;

import java.util.Collections;
import java.util.TreeMap;

public final class CallbackRegistry {
    public final TreeMap<Integer, Function> editCallbacks = new TreeMap<>();
    public final TreeMap<Integer, Function> createCallbacks = new TreeMap<>();

    /**
     * Calls the callback with the argument as a one-element list. A NumberValue result goes
     * through NumberUtils.g; anything else yields -1.
     */
    public static final int evaluateInt(EvalContext evalContext, Function callback, ScriptValue arg) {
        ScriptValue result = callback.d(evalContext, Collections.singletonList(arg));

        if (result instanceof NumberValue) {
            return NumberUtils.g(result.b());
        }

        return -1;
    }

    public final void addCallback(String str, int i, Function function, String str2) {
        TreeMap<Integer, Function> treeMap;
        if ("create".equals(str2)) {
            treeMap = this.createCallbacks;
        } else if ("edit".equals(str2)) {
            treeMap = this.editCallbacks;
        } else {
            String valueOf = String.valueOf(str2);
            throw new IllegalStateException(valueOf.length() != 0 ? "Unknown callback type: ".concat(valueOf) : new String("Unknown callback type: "));
        }
        // A taken key is never overwritten: the callback goes after the highest key, so keys {1,
        // 5} plus a new 1 store it at 6.
        if (treeMap.containsKey(Integer.valueOf(i))) {
            i = treeMap.lastKey().intValue() + 1;
        }
        treeMap.put(Integer.valueOf(i), function);
    }

    public final void runCallbacks(EvalContext evalContext, Event event) {
        EventWrapper eventWrapper = new EventWrapper(event);
        for (Integer num : this.editCallbacks.keySet()) {
            // The copy is taken afresh for each callback, so what is handed back reflects only the
            // state before that one callback. A result of -1, which includes any non-number, is
            // treated like 2.
            Parameters clone = event.c().clone();
            int i = evaluateInt(evalContext, this.editCallbacks.get(num), eventWrapper);
            if ((i == 2) || (i == -1)) {
                event.d(clone);
            }
        }
        for (Integer num : this.createCallbacks.keySet()) {
            evaluateInt(evalContext, this.createCallbacks.get(num), eventWrapper);
        }
    }
}
