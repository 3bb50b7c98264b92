package common;

/**
 * A node with its parent and the equations that the parent gives for its inherited attributes.
 **/
public class DecoratedNode {
	private final Node node;
	private final DecoratedNode parent;
	private final Lazy[] inhs;

	DecoratedNode(final Node node, final DecoratedNode parent, final Lazy[] inhs) {
		this.node = node;
		this.parent = parent;
		this.inhs = inhs;
	}

	/**
	 * Nothing is cached: every read evaluates the equation again, in this node.
	 */
	public Object synthesized(final int index) {
		return node.getSynthesized(index).eval(this);
	}

	/**
	 * Inherited equations belong to the parent, so they run with the parent as context.
	 */
	public Object inherited(final int index) {
		return inhs[index].eval(parent);
	}
}
