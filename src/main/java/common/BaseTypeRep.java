/*
 * A named base type; the list instances use "[]" for lists and "String" for strings.
 */
package common;

public class BaseTypeRep extends TypeRep {
	public final String name;

	public BaseTypeRep(final String name) {
		this.name = name;
	}
}
