/*
 * Checked exception for the toolkit, adding only a fixed serialization version.
 */
package h2h.telenor.toolkit.helper;

public class ApplicationException extends Exception {
	public static final long serialVersionUID = 2327715137863123996L;
}
