/*
 * Wraps a non-null throwable as a serializable value whose equality, hash code and text all come
 * from the wrapped exception.
 */
package unnamed;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Failure.
 */
public final class Failure implements Serializable {
	public final Throwable exception;

	/**
	 * Constructs an instance.
	 * 
	 * @param exception the exception
	 */
	public Failure(Throwable exception) {
		if (exception == null) {
			throw new NullPointerException();
		}
		this.exception = exception;
	}

	@Override
	public boolean equals(Object other) {
		if (other instanceof Failure) {
			// Two failures are equal when their exceptions are equal by the exception's own
			// equals, which for most exceptions means the same instance.
			return Intrinsics.areEqual(this.exception, ((Failure) other).exception);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return this.exception.hashCode();
	}

	@Override
	public String toString() {
		return "Failure(" + this.exception + ")";
	}
}
