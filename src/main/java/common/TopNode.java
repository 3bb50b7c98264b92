package common;

/**
 * The parent at the top of every tree, with no attributes of its own.
 **/
public final class TopNode extends DecoratedNode {
	/**
	 * Node, parent and inhs are all null, so asking it for an attribute fails.
	 */
	public static final TopNode singleton = new TopNode();

	private TopNode() {
		super(null, null, null);
	}
}
