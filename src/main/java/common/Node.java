package common;

/**
 * An undecorated tree node; its production gives the equations of its synthesized attributes.
 **/
public abstract class Node implements Decorable {
	public abstract Lazy getSynthesized(int index);

	@Override
	public DecoratedNode decorate(final DecoratedNode parent, final Lazy[] inhs, final Lazy fwd) {
		// Every call makes a new DecoratedNode, so decorating twice gives two distinct keys.
		return new DecoratedNode(this, parent, inhs);
	}
}
