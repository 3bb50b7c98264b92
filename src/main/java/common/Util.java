/*
 * Forcing helpers: demand evaluates a Thunk once and returns its value, passing any other value
 * through unchanged; uncheckedCast only retypes a value.
 */
package common;

public final class Util {
	public static Object demand(final Object value) {
		return value instanceof Thunk ? ((Thunk<?>) value).eval() : value;
	}

	public static Object demandIndex(final Object[] values, final int index) {
		return demand(values[index]);
	}

	@SuppressWarnings("unchecked")
	public static <T> T uncheckedCast(final Object value) {
		return (T) value;
	}
}
