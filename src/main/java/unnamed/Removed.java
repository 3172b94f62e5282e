package unnamed;

/**
 * Holds the removed value; toString renders it as "Removed[value]".
 */
public final class Removed {
	public final Value value;

	/**
	 * Constructs an instance.
	 * 
	 * @param value the removed value
	 */
	public Removed(Value value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "Removed[" + this.value + "]";
	}
}
