/*
 * Runs one DRM license session. The constructor validates the config and copies the init data.
 * requestKeys builds a key request and launches expiry and key-request coroutines. onKeyStatus
 * moves the session between REQUESTING, AWAITING_KEYS and USABLE, or into FAILED, and release
 * disposes it. Every state change reaches stateListener through updateState, and resetToState also
 * bumps stateVersion, cancels both tracked jobs, wipes the pending key response and closes the
 * media session.
 */
package unnamed;

import java.util.Arrays;
import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;

public final class DrmSession {
   public Job expiryJob;
   public final long licenseDuration;
   public final CleanupTask eventDispatcher;
   public final EventListener errorListener;
   /**
    * Set when a renewal arrives during REQUESTING and consumed once the keys become usable, so the
    * two requests never overlap.
    */
   public boolean renewPending;
   public Job keyRequestJob;
   /**
    * Incremented only by resetToState, so a version captured before a reset never equals the value
    * after it.
    */
   public long stateVersion;
   public final EventListener stateListener;
   public final SwitchingTask drmCallbacks;
   public final String mimeType;
   public MediaDrmSession mediaDrmSession;
   public final DrmConfig config;
   public CacheRequest keyResponse;
   public SessionEvents sessionEvents;
   public long requestCounter;
   public final byte[] initData;
   public SessionState state;
   public final Mutex operationGuard;
   public final CoroutineScopeImpl scope;

   public DrmSession(DrmConfig config, byte[] initData, String mimeType, CoroutineContext host, long licenseDuration, SwitchingTask drmCallbacks, CleanupTask eventDispatcher, EventListener errorListener, EventListener stateListener) {
      this.config = config;
      this.mimeType = mimeType;
      this.licenseDuration = licenseDuration;
      this.drmCallbacks = drmCallbacks;
      this.eventDispatcher = eventDispatcher;
      this.errorListener = errorListener;
      this.stateListener = stateListener;
      this.operationGuard = new Mutex();
      this.scope = Scopes.create(ContextUtils.combine(new ParentJob(), host));
      // A private copy of the caller's bytes: release zeroes it, and requestKeys sends a further
      // copy of it.
      this.initData = Arrays.copyOf(initData, initData.length);
      this.sessionEvents = new SessionEvents();
      this.state = SessionState.IDLE;
      // Accepted values are 1 to 1048576 bytes of init data, MIME type video/mp4 or audio/mp4,
      // licenseDuration 1 to 60000, non-negative timeouts and retry limit, and a non-empty license
      // URL. A licenseDuration of 60001, for example, reports DRM_CONFIG_INVALID and aborts
      // construction.
      if (initData.length == 0 || initData.length > 1048576
            || !SetsKt.setOf(new String[]{"video/mp4", "audio/mp4"}).contains(mimeType)
            || 1L > licenseDuration || licenseDuration >= 60001L
            || config.minTimeout < 0L || config.maxTimeout < 0L || config.retryLimit < 0L || config.licenseUrl.length() == 0) {
         ErrorReporter.report(DrmErrorCode.DRM_CONFIG_INVALID, null);
         throw null;
      }
   }

   /**
    * A DrmException with a code yields that code; any other exception, or one with a null code,
    * falls back to DRM_SESSION_ERROR.
    */
   public static DrmErrorCode getErrorCode(Exception exception) {
      DrmErrorCode code;
      DrmException drmException;
      if (exception instanceof DrmException) {
         drmException = (DrmException)exception;
      } else {
         drmException = null;
      }

      if (drmException != null) {
         code = drmException.code;
         if (code != null) {
            return code;
         }
      }

      return DrmErrorCode.DRM_SESSION_ERROR;
   }

   public final void onError(DrmErrorCode code) {
      this.resetToState(SessionState.FAILED);
      this.sessionEvents.emitError(new DrmException(code, null));

      // The session is already FAILED and the error already emitted, so an exception from the
      // listener is swallowed and does not interrupt the error path.
      try {
         this.errorListener.dispatch(code);
      } catch (Exception ignored) {
      }

   }

   public final void release() {
      Mutex guard = this.operationGuard;
      // Uses tryLock, so a release that overlaps one holding the guard throws "Reentrant DRM
      // disposal" rather than waiting. A later release after DISPOSED does nothing.
      boolean locked = guard.tryLock();
      if (locked) {
         dispose: {
            try {
               if (this.state == SessionState.DISPOSED) {
                  break dispose;
               }

               this.resetToState(SessionState.DISPOSED);
               this.sessionEvents.clear(null);
               byte[] data = this.initData;
               Arrays.fill(data, 0, data.length, (byte)0);
               Scopes.cancel(this.scope);
            } finally {
               guard.unlock((Object)null);
            }

            return;
         }
      } else {
         Intrinsics.throwIllegalState("Reentrant DRM disposal");
      }

   }

   public final void requestKeys(boolean includeInitData) {
      MediaDrmSession session = this.mediaDrmSession;
      if (session == null) {
         return;
      }

      SessionState requesting = SessionState.REQUESTING;
      this.updateState(requesting);
      // updateState does not bump the version, so this matches the current stateVersion. The
      // counter increments before it is read, so the first request gets id 1.
      long version = this.stateVersion;
      ++this.requestCounter;
      long requestId = this.requestCounter;
      byte[] requestData;
      if (includeInitData) {
         requestData = this.initData;
         requestData = Arrays.copyOf(requestData, requestData.length);
      } else {
         requestData = null;
      }

      byte[] keyRequest = session.getKeyRequest(this.mimeType, requestData);

      // The key request must be 1 to 1048576 bytes. The finally zeroes the returned bytes on
      // success and on failure alike, and any failure propagates to the caller.
      try {
         if (keyRequest.length == 0) {
            throw new DrmException(DrmErrorCode.DRM_KEY_REQUEST_EMPTY, null);
         }

         if (keyRequest.length > 1048576) {
            throw new DrmException(DrmErrorCode.DRM_KEY_REQUEST_TOO_LARGE, null);
         }

         this.keyResponse = new CacheRequest(this.config, version, requestId, keyRequest);
      } finally {
         Arrays.fill(keyRequest, 0, keyRequest.length, (byte)0);
      }

      CacheRequest response = this.keyResponse;
      if (response != null) {
         // Cancels the previous timer so it does not keep running beside the new one.
         Job expiry = this.expiryJob;
         if (expiry != null) {
            expiry.cancel(null);
         }

         CoroutineScopeImpl sessionScope = this.scope;
         CoroutineCallBlock expiryBlock = new CoroutineCallBlock(this, version, requestId, null, 0);
         // Both blocks get the same captured version and request id; the expiry block takes final
         // argument 0 here and 1 in onKeyStatus.
         this.expiryJob = CoroutineLauncher.launch(sessionScope, null, expiryBlock, 3);
         KeyRequestBlock requestBlock = new KeyRequestBlock(this, response, version, requestId, session, null);
         this.keyRequestJob = CoroutineLauncher.launch(sessionScope, null, requestBlock, 3);
      } else {
         Intrinsics.throwIllegalState("Required value was null.");
      }
   }

   public final void updateState(SessionState newState) {
      this.state = newState;
      this.stateListener.dispatch(newState);
   }

   public final void onKeyStatus(KeyStatus status) {
      if (this.mediaDrmSession == null) {
         return;
      }

      // Ordinal 0 calls requestKeys(false), 1 completes an awaited key update, 2 starts waiting
      // for keys, and 3 to 6 fail the session with a specific code.
      switch(status.ordinal()) {
      case 0:
         if (this.state == SessionState.REQUESTING) {
            this.renewPending = true;
            return;
         }

         try {
            this.requestKeys(false);
         } catch (Exception e) {
            this.onError(getErrorCode(e));
         }

         return;
      case 1:
         // Other states fall out of the switch and ignore this status. Example: in AWAITING_KEYS
         // with renewPending set, the session becomes USABLE, clears the flag and issues
         // requestKeys(false) instead of emitting Unit.
         if (this.state == SessionState.AWAITING_KEYS) {
            Job expiry = this.expiryJob;
            if (expiry != null) {
               expiry.cancel(null);
            }

            this.expiryJob = null;
            this.updateState(SessionState.USABLE);
            if (this.renewPending) {
               this.renewPending = false;

               try {
                  this.requestKeys(false);
               } catch (Exception e) {
                  this.onError(getErrorCode(e));
               }

               return;
            }

            this.sessionEvents.emit(Unit.INSTANCE);
            return;
         }
         break;
      case 2:
         // Only a USABLE session moves to AWAITING_KEYS; it stamps a new request id and expiry job
         // without bumping stateVersion and sends no request.
         if (this.state == SessionState.USABLE) {
            this.updateState(SessionState.AWAITING_KEYS);
            long version = this.stateVersion;
            ++this.requestCounter;
            long requestId = this.requestCounter;
            CoroutineScopeImpl sessionScope = this.scope;
            CoroutineCallBlock expiryBlock = new CoroutineCallBlock(this, version, requestId, null, 1);
            this.expiryJob = CoroutineLauncher.launch(sessionScope, null, expiryBlock, 3);
            return;
         }
         break;
      case 3:
         this.onError(DrmErrorCode.DRM_LICENSE_EXPIRED);
         return;
      case 4:
         this.onError(DrmErrorCode.DRM_KEY_STATUS_ERROR);
         return;
      case 5:
         this.onError(DrmErrorCode.DRM_KEY_STATUS_REJECTED);
         return;
      case 6:
         this.onError(DrmErrorCode.DRM_SESSION_ERROR);
         return;
      default:
         throw new UnreachableBranchException(7, (byte) 0);
      }

   }

   public final void resetToState(SessionState newState) {
      // Bumping the version first means values captured earlier no longer match stateVersion by
      // the time listeners are notified.
      ++this.stateVersion;
      this.updateState(newState);
      Job job = this.expiryJob;
      if (job != null) {
         job.cancel(null);
      }

      this.expiryJob = null;
      job = this.keyRequestJob;
      if (job != null) {
         job.cancel(null);
      }

      this.keyRequestJob = null;
      CacheRequest response = this.keyResponse;
      if (response != null) {
         byte[] data = response.payload;
         Arrays.fill(data, 0, data.length, (byte)0);
      }

      this.keyResponse = null;
      this.renewPending = false;
      // The field is cleared before close, so the session is detached even if close throws; close
      // errors are ignored so teardown finishes.
      MediaDrmSession session = this.mediaDrmSession;
      this.mediaDrmSession = null;
      if (session != null) {
         try {
            session.close();
         } catch (Exception ignored) {
         }
      }

   }
}
