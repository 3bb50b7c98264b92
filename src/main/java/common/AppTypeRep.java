/*
 * The type formed by applying a constructor type to one argument type; nesting these builds
 * function types.
 */
package common;

public class AppTypeRep extends TypeRep {
	public final TypeRep constructor;
	public final TypeRep argument;

	public AppTypeRep(final TypeRep constructor, final TypeRep argument) {
		this.constructor = constructor;
		this.argument = argument;
	}
}
