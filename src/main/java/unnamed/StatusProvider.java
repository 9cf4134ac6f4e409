/*
 * Reports a numeric code, a readiness flag and a SourceInfo for the source.
 */
package unnamed;

public interface StatusProvider {
	int getCode();

	boolean isReady();

	SourceInfo getSource();
}
