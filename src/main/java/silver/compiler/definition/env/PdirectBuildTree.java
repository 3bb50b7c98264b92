package silver.compiler.definition.env;

import common.ConsCell;
import common.OriginContext;
import common.Util;

import java.util.ArrayList;
import java.util.TreeMap;

import silver.core.NPair;

/**
 * Keys are held in TreeMap order, so every fst must be comparable to the others and not null.
 */
public final class PdirectBuildTree {
	/**
	 * Maps each fst to the list of every snd under it, in the order of the input list.
	 **/
	public static TreeMap<Object, ConsCell> invoke(final OriginContext originCtx, final Object list) {
		// Copied out first so the list can be walked from its end.
		final ArrayList<NPair> pairs = new ArrayList<>();
		for (ConsCell l = (ConsCell) Util.demand(list); !l.nil(); l = l.tail()) {
			pairs.add((NPair) l.head());
		}
		final TreeMap<Object, ConsCell> tree = new TreeMap<>();
		// Built from the end, so that each value list keeps the input order.
		for (int i = pairs.size() - 1; i >= 0; i--) {
			final Object key = pairs.get(i).getAnno_silver_core_fst();
			// Duplicate keys merge: [(a,1),(b,2),(a,3)] gives {a:[1,3], b:[2]}. Empty input gives
			// an empty map.
			tree.put(key, new ConsCell(pairs.get(i).getAnno_silver_core_snd(), tree.getOrDefault(key, ConsCell.nil)));
		}
		return tree;
	}
}
