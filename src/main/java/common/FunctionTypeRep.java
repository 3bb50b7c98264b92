/*
 * A function type with its count of positional parameters and its named parameter names; argument
 * and result types are applied to it through AppTypeRep.
 */
package common;

public class FunctionTypeRep extends TypeRep {
	public final int params;
	public final String[] namedParams;

	public FunctionTypeRep(final int params, final String[] namedParams) {
		this.params = params;
		this.namedParams = namedParams;
	}
}
