package unnamed;

/**
 * Holds the removed value; toString renders it as "Removed[value]".
 */
public final class Removed {
	public final Object value;

	/**
	 * Constructs an instance.
	 * 
	 * @param value the removed value
	 */
	public Removed(Object value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "Removed[" + this.value + "]";
	}
}
