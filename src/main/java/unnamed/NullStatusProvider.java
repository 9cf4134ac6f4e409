/*
 * Implements StatusProvider with every method throwing a NullPointerException, which throw null
 * raises.
 */
package unnamed;

public final class NullStatusProvider implements StatusProvider {

	@Override
	public final int getCode() {
		throw null;
	}

	@Override
	public final boolean isReady() {
		throw null;
	}

	@Override
	public final SourceInfo getSource() {
		throw null;
	}
}
