package silver.core;

import common.ConsCell;
import common.NodeFactory;

/**
 * Lists as a semigroup: append is the alt of the list instance.
 **/
public class Isilver_core_Semigroup_a0_a1 {
	private final Isilver_core_Alt_List alt;

	public Isilver_core_Semigroup_a0_a1(final Isilver_core_Alt_List alt) {
		this.alt = alt;
	}

	/**
	 * Each call returns a fresh factory from the alt instance.
	 */
	public NodeFactory<ConsCell> getMember_append() {
		return alt.getMember_alt();
	}
}
