package silver.core;

import common.Node;
import common.TopNode;

/**
 * Each read through synthesized decorates anew at the top, with no inherited equations.
 */
public abstract class NLocation extends Node {
	// A location read before it is decorated is decorated at the top.
	public Object synthesized(final int index) {
		return decorate(TopNode.singleton, null, null).synthesized(index);
	}
}
