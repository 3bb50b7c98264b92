/*
 * Looks a key up in a TreeMap of lists after forcing both the map and the key; a missing key gives
 * nil, not null.
 */
package silver.util.treemap;

import common.ConsCell;
import common.OriginContext;
import common.Util;

import java.util.TreeMap;

public final class Plookup {
	public static ConsCell invoke(final OriginContext originCtx, final Object key, final Object map) {
		final TreeMap<Object, ConsCell> tree = Util.uncheckedCast(Util.demand(map));
		return tree.getOrDefault(Util.demand(key), ConsCell.nil);
	}
}
