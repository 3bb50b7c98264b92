/*
 * Annotation accessor for a declaration's source location, given as an NLocation.
 */
package silver.compiler.definition.env;

import silver.core.NLocation;

public interface AsourceLocation {
	NLocation getAnno_silver_compiler_definition_env_sourceLocation();
}
