/*
 * Annotation accessor for the first component of a pair.
 */
package silver.core;

public interface Afst {
	Object getAnno_silver_core_fst();
}
