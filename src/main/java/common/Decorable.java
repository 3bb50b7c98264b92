/*
 * Turns a tree into a decorated node, given its parent, inherited equations and forward.
 */
package common;

public interface Decorable {
	DecoratedNode decorate(DecoratedNode parent, Lazy[] inhs, Lazy fwd);
}
