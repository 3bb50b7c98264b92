package common;

/**
 * One attribute equation, evaluated in the decorated node that it belongs to.
 **/
public interface Lazy {
	/**
	 * The context is the node itself for synthesized equations and its parent for inherited ones.
	 */
	Object eval(DecoratedNode context);
}
