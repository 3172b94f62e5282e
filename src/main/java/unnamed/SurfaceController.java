/*
 * Coordinates one key's surface session. setSurface and release bump a volatile generation and
 * clear the current state, pending callback and pending frame. deliverFrame acts only on a state
 * that matches the current generation. Each method first calls the host's thread checker, so all
 * three are meant for one thread. setSurface hands the surface to a coroutine on a scope built
 * from the host dispatcher. release cancels that scope and removes the controller from the host's
 * map, after which deliverFrame does nothing.
 */
package unnamed;

import android.view.Surface;

/**
 * Per-controller state bundle. The generation is bumped whenever the surface changes or the
 * controller is released, so results carrying an older generation are dropped.
 */
public final class SurfaceController {
	public final DrmConfig key;
	public final SurfaceConfig config;
	public final SurfaceListener listener;
	public final CoroutineScopeImpl scope;
	public final Mutex queue;
	public final StateFlow stateFlow;

	public SurfaceSession session;

	public volatile long generation;
	public ViewState currentState;
	public PendingCallback pendingCallback;
	public Cancelable callbacks;
	public boolean enabled;
	public boolean started;
	public boolean released;

	public final PlayerBridge host;

	public SurfaceController(PlayerBridge host, DrmConfig key, SurfaceConfig config, SurfaceListener listener) {
		this.host = host;
		this.key = key;
		this.config = config;
		this.listener = listener;
		this.scope = Scopes.create(
				ContextUtils.combine(RootJob.create(), host.dispatcher)
		);
		this.queue = new Mutex();
		this.stateFlow = new StateFlow(States.EMPTY);
		this.enabled = true;
	}

	public void setSurface(Surface surface) {
		this.host.threadChecker.invoke();
		// The bumped value is read back and handed to the task, so each task is tagged with the
		// generation current at launch; for example, 4 becomes 5, and a later call makes it 6.
		this.generation += 1L;
		long generation = this.generation;
		currentState = null;
		stateFlow.updateState(null, States.EMPTY);
		pendingCallback = null;
		SurfaceSession session = this.session;
		if (session != null) {
			FrameRequest request = session.pendingFrame;
			if (request != null) {
				request.cancel();
			}
		}
		CoroutineLauncher.launch(scope, null, new SetSurfaceTask(this, surface, generation, null), 3);
	}

	public void deliverFrame(ViewState state, Action done) {
		DrmConfig key = this.key;
		PlayerBridge host = this.host;
		host.threadChecker.invoke();
		// A frame passes only when the controller is live, started and enabled, and the state
		// equals a ViewState of the current generation with flag true. Otherwise done is never
		// called; with generation 5, for example, a generation-4 state is dropped.
		if (!released && started && enabled && state.equals(new ViewState(generation, true))) {
			// Hold the callback until the state becomes current.
			if (!state.equals(currentState)) {
				// A held callback is simply overwritten by a newer one; its done is not invoked
				// here.
				pendingCallback = new PendingCallback(state, done);
				return;
			}
			pendingCallback = null;
			SurfaceSession session = this.session;
			if (session != null) {
				SurfaceListener sessionListener = session.listener;
				if (sessionListener != null) {
					sessionListener.onViewState(state);
				}
			}
			SurfaceSession current = this.session;
			if (current != null) {
				EventSink sink = host.listeners.get(key.playerId);
				if (sink != null) {
					sink.send(new FrameEvent(Messages.encodeKey(key), current.handle, state.generation, true));
				}
			}
			// done runs whether or not a session listener or event sink was found.
			done.invoke();
		}
	}

	public void release() {
		this.host.threadChecker.invoke();
		if (released) {
			return;
		}
		SurfaceSession session = this.session;
		if (session != null) {
			session.dispose();
		}
		released = true;
		started = false;
		this.host.controllers.remove(this.key);
		// The bump comes after released is set, so a state or task tagged with the old generation
		// no longer matches.
		generation += 1L;
		currentState = null;
		stateFlow.updateState(null, States.EMPTY);
		pendingCallback = null;
		SurfaceSession current = this.session;
		if (current != null) {
			FrameRequest request = current.pendingFrame;
			if (request != null) {
				request.cancel();
			}
			// The session was disposed above; these fields are also cleared so it keeps no
			// surface, listener, frame or result.
			current.released = true;
			current.listener = null;
			current.pendingFrame = null;
			current.surface = null;
			current.active = false;
			current.result = null;
		}
		this.session = null;
		// Cancelling the scope stops coroutines launched by setSurface, including any still
		// applying a surface.
		kotlinx.coroutines.CoroutineScopeKt.cancel(scope, null);
	}
}
