/*
 * An immutable singly linked list ending in the shared nil cell; emptiness is tested by identity
 * with that cell.
 */
package common;

public class ConsCell {
	public static final ConsCell nil = new ConsCell(null, null);

	private final Object head;
	private final ConsCell tail;

	public ConsCell(final Object head, final ConsCell tail) {
		this.head = head;
		this.tail = tail;
	}

	public boolean nil() {
		return this == nil;
	}

	public Object head() {
		// Reading the head of nil throws, while the tail of nil is null.
		if (nil()) {
			throw new RuntimeException("head of an empty list");
		}
		return head;
	}

	public ConsCell tail() {
		return tail;
	}
}
