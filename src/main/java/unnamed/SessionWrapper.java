/*
 * Decorates a client context with a session, answering getState from that session rather than from
 * the delegate context.
 */
package unnamed;

public final class SessionWrapper extends ContextWrapper {
	public final Session session;

	public SessionWrapper(ClientContext delegate, Session session) {
		super(delegate);
		this.session = session;
	}

	@Override
	public final SessionState getState() {
		return this.session.getSessionState();
	}
}
