/*
 * Maps f over a list and joins the results with the monoid's append, folding from the right.
 */
package silver.core;

import common.ConsCell;
import common.NodeFactory;
import common.OriginContext;
import common.Util;

public final class PflatMap {
	public static Object invoke(final OriginContext originCtx, final Isilver_core_Monoid_a0_a1 monoid, final NodeFactory<?> f, final Object list) {
		final ConsCell l = (ConsCell) Util.demand(list);
		if (l.nil()) {
			return monoid.getMember_empty();
		}
		// flatMap(f,[x,y]) is append(f(x), append(f(y), empty)), and an empty list gives empty;
		// recursion depth equals the list's length.
		return monoid.getMember_append().invoke(originCtx, new Object[]{f.invoke(originCtx, new Object[]{l.head()}, null), invoke(originCtx, monoid, f, l.tail())}, null);
	}
}
