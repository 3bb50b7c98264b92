package common;

/**
 * A function value, called with its positional and named arguments.
 **/
public abstract class NodeFactory<T> {
	/**
	 * Arguments may be thunks; the shown implementations force them through Util.demand.
	 */
	public abstract T invoke(OriginContext originCtx, Object[] args, Object[] namedArgs);

	public abstract TypeRep getType();
}
