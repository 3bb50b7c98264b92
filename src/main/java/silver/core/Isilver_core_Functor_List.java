/*
 * List map is returned as a NodeFactory taking a one-argument function and a list, and its type is
 * built from nested AppTypeRep nodes.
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

public class Isilver_core_Functor_List {
	public NodeFactory<ConsCell> getMember_map() {
		return new NodeFactory<ConsCell>() {
			@Override
			public ConsCell invoke(final OriginContext originCtx, final Object[] args, final Object[] namedArgs) {
				final NodeFactory<?> f = (NodeFactory<?>) Util.demandIndex(args, 0);
				final ConsCell list = (ConsCell) Util.demandIndex(args, 1);
				// Applies f to each head in order and rebuilds the list, so map(f,[x,y]) is [f(x),
				// f(y)]. A nil input returns that same nil cell, and recursion depth equals the
				// list's length.
				return list.nil() ? list : new ConsCell(f.invoke(originCtx, new Object[]{list.head()}, null), invoke(originCtx, new Object[]{f, list.tail()}, null));
			}

			@Override
			public TypeRep getType() {
				final TypeRep a = new VarTypeRep(), b = new VarTypeRep();
				// f is a one-argument function from a to b, so the whole type reads (a -> b) ->
				// [a] -> [b].
				final TypeRep f = new AppTypeRep(new AppTypeRep(new FunctionTypeRep(1, new String[]{}), a), b);
				return new AppTypeRep(new AppTypeRep(new AppTypeRep(new FunctionTypeRep(2, new String[]{}), f),
						new AppTypeRep(new BaseTypeRep("[]"), a)), new AppTypeRep(new BaseTypeRep("[]"), b));
			}
		};
	}
}
