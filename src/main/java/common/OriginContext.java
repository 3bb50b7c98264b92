package common;

/**
 * One instance is passed through every invoke; it holds no state.
 */
public class OriginContext {
	// No origins are tracked, so an attribute's value is handed on as it is.
	public Object attrAccessCopyPoly(final Object value) {
		return value;
	}
}
