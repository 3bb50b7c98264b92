/*
 * Base class of the runtime type descriptions that the getType methods return.
 */
package common;

public abstract class TypeRep {
}
