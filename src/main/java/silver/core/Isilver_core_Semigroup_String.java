/*
 * String append is returned as a NodeFactory that joins its two arguments, with type String ->
 * String -> String.
 */
package silver.core;

import common.AppTypeRep;
import common.BaseTypeRep;
import common.FunctionTypeRep;
import common.NodeFactory;
import common.OriginContext;
import common.TypeRep;
import common.Util;

public class Isilver_core_Semigroup_String {
	public NodeFactory<String> getMember_append() {
		return new NodeFactory<String>() {
			@Override
			public String invoke(final OriginContext originCtx, final Object[] args, final Object[] namedArgs) {
				// Forces both arguments and casts them to String, so "g/" and "A.sv" give
				// "g/A.sv".
				return (String) Util.demandIndex(args, 0) + (String) Util.demandIndex(args, 1);
			}

			@Override
			public TypeRep getType() {
				final TypeRep string = new BaseTypeRep("String");
				// A two-parameter function type applied to String three times, for both arguments
				// and the result.
				return new AppTypeRep(new AppTypeRep(new AppTypeRep(new FunctionTypeRep(2, new String[]{}), string), string), string);
			}
		};
	}
}
