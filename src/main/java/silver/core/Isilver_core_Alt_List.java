/*
 * List alt is list concatenation, returned as a NodeFactory that takes two lists.
 */
package silver.core;

import common.AppTypeRep;
import common.BaseTypeRep;
import common.ConsCell;
import common.FunctionTypeRep;
import common.NodeFactory;
import common.OriginContext;
import common.TypeRep;
import common.Util;
import common.VarTypeRep;

public class Isilver_core_Alt_List {
	public NodeFactory<ConsCell> getMember_alt() {
		return new NodeFactory<ConsCell>() {
			@Override
			public ConsCell invoke(final OriginContext originCtx, final Object[] args, final Object[] namedArgs) {
				final ConsCell xs = (ConsCell) Util.demandIndex(args, 0);
				// Copies each cell of the first list and reuses the second list as the final tail,
				// so alt([a,b],[c]) gives [a,b,c] sharing [c]. The second argument is passed on
				// unforced and demanded only when the first list runs out.
				return xs.nil() ? (ConsCell) Util.demandIndex(args, 1) : new ConsCell(xs.head(), invoke(originCtx, new Object[]{xs.tail(), args[1]}, null));
			}

			@Override
			public TypeRep getType() {
				final TypeRep list = new AppTypeRep(new BaseTypeRep("[]"), new VarTypeRep());
				// Nests a two-parameter function type over three list types, giving [a] -> [a] ->
				// [a].
				return new AppTypeRep(new AppTypeRep(new AppTypeRep(new FunctionTypeRep(2, new String[]{}), list), list), list);
			}
		};
	}
}
