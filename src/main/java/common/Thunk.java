package common;

/**
 * A value computed on first demand and kept.
 **/
public class Thunk<T> {
	public interface Evaluable<T> {
		T eval();
	}

	private Evaluable<T> evaluable;
	private T value;

	public Thunk(final Evaluable<T> evaluable) {
		this.evaluable = evaluable;
	}

	/**
	 * A failing eval leaves evaluable set, so the next call retries. A null result is still kept.
	 */
	public T eval() {
		if (evaluable != null) {
			value = evaluable.eval();
			evaluable = null;
		}
		return value;
	}
}
