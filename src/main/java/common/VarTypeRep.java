/*
 * An unnamed type variable; the map type uses two separate instances for its two variables.
 */
package common;

public class VarTypeRep extends TypeRep {
}
