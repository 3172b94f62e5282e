package unnamed;

public abstract class DefaultBase extends HttpIoException {
	/**
	 * Constructs an instance.
	 */
	protected DefaultBase() {
		// Every subclass passes 0 to the HttpIoException constructor.
		super(0);
	}
}
