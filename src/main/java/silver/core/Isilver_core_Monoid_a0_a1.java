/*
 * The list monoid: append comes through the superclass from Alt, and empty from Plus, both backed
 * by the one plus object.
 */
package silver.core;

import common.ConsCell;

public class Isilver_core_Monoid_a0_a1 extends Isilver_core_Semigroup_a0_a1 {
	private final Isilver_core_Plus_List plus;

	public Isilver_core_Monoid_a0_a1(final Isilver_core_Plus_List plus) {
		super(plus);
		this.plus = plus;
	}

	public ConsCell getMember_empty() {
		return plus.getMember_empty();
	}
}
