/*
 * Attribute index of filename on Location, read from the locations' synthesized attributes.
 */
package silver.core;

public final class Init {
	public static final int silver_core_filename__ON__silver_core_Location = 0;
}
