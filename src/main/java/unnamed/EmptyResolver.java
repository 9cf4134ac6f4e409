/*
 * Resolver whose resolve ignores request and callback, always returning null.
 */
package unnamed;

public final class EmptyResolver implements Resolver {
	@Override
	public Object resolve(ResolveRequest request, ClientCallback callback) {
		return null;
	}
}
