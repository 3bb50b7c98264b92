/*
 * A pair: anything with both a first and a second component accessor.
 */
package silver.core;

public interface NPair extends Afst, Asnd {
}
