/*
 * The type of a decorated value, wrapping the type it decorates.
 */
package common;

public class DecoratedTypeRep extends TypeRep {
	public final TypeRep type;

	public DecoratedTypeRep(final TypeRep type) {
		this.type = type;
	}
}
