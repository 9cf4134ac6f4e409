/*
 * Builds coroutine scopes and runs blocks inside a child scope. createScope adds the default from
 * DispatcherPool when the context has no element under CoroutineKeys.KEY. withScope starts the
 * block undispatched in a ScopeCoroutine that shares the caller's context. It returns either the
 * block's result or the suspension marker, and reports suspension to DebugProbes.
 */
package unnamed;

public final class CoroutineScopes {
    public static final CoroutineScope createScope(CoroutineContext context) {
        if (context.get(CoroutineKeys.KEY) == null) {
            context = context.plus(DispatcherPool.getDefault$default(null, 1, null));
        }

        return new ContextScope(context);
    }

    public static final <R> Object withScope(BlockFunction<? super CoroutineScope, ? super ClientCallback<? super R>, ? extends Object> block, ClientCallback<? super R> continuation) {
        ScopeCoroutine coroutine = new ScopeCoroutine<>(continuation.getContext(), continuation);
        Object result = CoroutineIntrinsics.startUndispatched(coroutine, coroutine, block);
        if (result == CoroutineMarkers.getCoroutineSuspended()) {
            DebugProbes.probeCoroutineSuspended(continuation);
        }
        return result;
    }
}
