/*
 * The list Plus instance: Alt's concatenation together with nil as the empty list.
 */
package silver.core;

import common.ConsCell;

public class Isilver_core_Plus_List extends Isilver_core_Alt_List {
	public ConsCell getMember_empty() {
		return ConsCell.nil;
	}
}
