/*
 * Annotation accessor for the second component of a pair.
 */
package silver.core;

public interface Asnd {
	Object getAnno_silver_core_snd();
}
