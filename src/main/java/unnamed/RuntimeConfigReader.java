/*
 * Returns Version.CURRENT as text, or null when the Version class cannot be loaded at runtime.
 */
package unnamed;

public final class RuntimeConfigReader {

	public static String describeRuntimeConfig() {
		try {
			return Version.CURRENT.toString();
		} catch (NoClassDefFoundError e) {
			return null;
		}
	}
}
