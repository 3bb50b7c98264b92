/*
 * A runtime exception carrying a message and the cause it wraps, as the buildFileRefs test
 * expects.
 */
package common.exceptions;

public class TraceException extends RuntimeException {
	public TraceException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
