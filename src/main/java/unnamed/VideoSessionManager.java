/*
 * Opens and tears down video player sessions for a Flutter host. openSession builds a texture, a
 * player and, when the player config carries DRM, a license bridge, registers host handlers under
 * a new session id, and parks the session in pendingSessions. getOrCreateSession moves a pending
 * session into activeSessions as a started teardown job. closeAll stops the manager, cancels and
 * releases tracked protected resources, then sends every pending session through that teardown
 * path; failures in openSession or forEachSession also end in teardown, with errors reported
 * through errorHandler.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class VideoSessionManager implements VideoPlayerHostApi {
   public final BinaryTransport context;
   public final io.flutter.embedding.engine.renderer.FlutterRenderer renderer;
   public final SessionIdCounter idGenerator;
   public final ErrorHandler errorHandler;
   public final kotlinx.coroutines.CoroutineDispatcher dispatcher;
   public final LicenseProvider licenseFactory;
   public final PluginHandler sessionConfig;
   public final Action lock;
   /**
    * Sessions opened but not yet torn down, keyed by session id, in open order.
    */
   public final LinkedHashMap pendingSessions;
   public final CoroutineScopeImpl scope;
   /**
    * Teardown jobs keyed by session id; an entry means teardown has already begun for that id.
    */
   public final LinkedHashMap activeSessions;
   /**
    * Starts at 1 and becomes the numeric prefix of each new session id.
    */
   public long sessionCounter;
   public final ProtectedResources stateFlow;
   /**
    * Set only by closeAll; openSession then fails with DISPOSED.
    */
   public boolean stopped;
   /**
    * When true, each newly opened player has launchPlayback called at once.
    */
   public boolean released;

   public VideoSessionManager(BinaryTransport context, io.flutter.embedding.engine.renderer.FlutterRenderer renderer, SessionIdCounter idGenerator, ErrorHandler errorHandler, LicenseProvider licenseFactory, PluginHandler sessionConfig) {
      Objects.requireNonNull(context);
      Objects.requireNonNull(renderer);
      this.context = context;
      this.renderer = renderer;
      this.idGenerator = idGenerator;
      this.errorHandler = errorHandler;
      this.dispatcher = MainDispatcherHolder.main;
      this.licenseFactory = licenseFactory;
      this.sessionConfig = sessionConfig;
      this.lock = new DefaultAction(18);
      this.pendingSessions = new LinkedHashMap();
      this.scope = Scopes.create(ContextUtils.combine(RootJob.create(), this.dispatcher));
      this.activeSessions = new LinkedHashMap();
      this.sessionCounter = 1L;
      this.stateFlow = new ProtectedResources(this.dispatcher);
   }

   /**
    * Returns the teardown job for sessionId: the existing one from activeSessions, a newly started
    * one if the session is still pending, or null if neither map knows the id.
    */
   public final kotlinx.coroutines.Job getOrCreateSession(String sessionId, boolean force) {
      LinkedHashMap active = this.activeSessions;
      kotlinx.coroutines.Job existing = (kotlinx.coroutines.Job) active.get(sessionId);
      if (existing != null) {
         return existing;
      } else {
         // Removing the session from pendingSessions here means each session gets at most one
         // teardown job; later calls find the job in activeSessions.
         PlayerSession session = (PlayerSession) this.pendingSessions.remove(sessionId);
         if (session == null) {
            return null;
         } else {
            TextureEntry texture = session.texture;
            Session player = session.player;
            List cleanup = session.cleanupList();
            SessionCleanupTask task = new SessionCleanupTask(cleanup, player, texture, force, this, null);
            kotlinx.coroutines.Deferred job = CoroutineLauncher.async(this.scope, null, task, 1);
            // Recorded before start(), so any later call for this id returns this same job.
            active.put(sessionId, job);
            job.invokeOnCompletion(new SessionCallback(this, sessionId, 0));
            job.start();
            return job;
         }
      }
   }

   /**
    * Runs under lock.perform(); on success it returns the session description and leaves the
    * session pending, and on any Throwable it releases what was built and rethrows as
    * FlutterError.
    */
   public final OpenSessionResult openSession(OpenSessionRequest request) {
      ErrorHandler errorHandler = this.errorHandler;
      Action lock = this.lock;
      Defaults options = request.options;
      long value = options.value;
      TextureEntry texture = null;
      Session player = null;
      PlayerSession session = null;
      Throwable error;
      try {
         lock.perform();
         if (this.stopped) {
            throw new DrmException(DrmErrorCode.DISPOSED, null);
         }

         // Only protocol version 8 is accepted
         if (request.version != 8L) {
            throw new DrmException(DrmErrorCode.UNSUPPORTED_VERSION, null);
         }

         Validation.check(value, true);
         SessionIdCounter counter = this.idGenerator;
         Validation.check(value, true);
         // Player ids come from the shared counter, incremented before use, so the id is lastId +
         // 1.
         long id = counter.lastId += 1L;
         PlayerFactory factory = new PlayerFactory(counter, id, options);
         // Example: with sessionCounter at 1 the id is "1-" plus a random UUID, and the counter
         // becomes 2.
         String sessionId = "" + this.sessionCounter++ + "-" + UUID.randomUUID();
         // From here texture is non-null, which the failure path uses to decide whether a teardown
         // job is needed.
         texture = this.renderer.createSurfaceTexture();
         player = (Session) factory.create(texture);
         ProtectedResources resources = this.stateFlow;
         // A player may be bound to the protected resources only once.
         if (player.leases != null) {
            throw new IllegalStateException("Check failed.");
         }

         player.leases = resources;
         if (this.released) {
            player.launchPlayback();
         }

         DrmConfig drm = player.config.drm;
         kotlinx.coroutines.CoroutineDispatcher dispatcher = this.dispatcher;
         CacheConfig bridge;
         // The bridge forwards license exchange, cancel and protected-frame calls through a
         // DrmFlutterApi bound to this session id.
         if (drm != null) {
            DrmFlutterApi api = new DrmFlutterApi(this.context, sessionId);
            long drmPlayerId = drm.playerId;
            bridge = new CacheConfig(drmPlayerId, this.licenseFactory,
                  new SuspendFunctionRef(2, api, DrmFlutterApi.class, "exchangeLicense", "exchangeLicense(Ldev/beltezo/yl_player_android/pigeon/AndroidDrmLicenseRequest;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 1),
                  new SuspendFunctionRef(2, api, DrmFlutterApi.class, "cancelLicense", "cancelLicense(Ldev/beltezo/yl_player_android/pigeon/AndroidDrmExchangeId;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 2),
                  new SuspendFunctionRef(2, api, DrmFlutterApi.class, "onProtectedFrame", "onProtectedFrame(Ldev/beltezo/yl_player_android/pigeon/AndroidProtectedViewAck;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 3),
                  dispatcher);
            // The DRM config must name the player that was just created.
            if (drmPlayerId != player.playerId) {
               throw new IllegalStateException("Check failed.");
            }

            player.hwCodecs = bridge;
            // Cancellation from the bridge is routed to the player's cancelProtectedLoad.
            bridge.cancelHandler = new FunctionRef(1, player, Session.class, "cancelProtectedLoad", "cancelProtectedLoad(Ljava/lang/String;)V", 0, 13);
         } else {
            bridge = null;
         }

         BinaryTransport messenger = this.context;
         session = new PlayerSession(sessionId, texture, messenger, player, errorHandler, dispatcher, lock, new SessionSuspendLambda(this, sessionId, null, 12), new SessionLambda(this, 9, sessionId), new SessionCallback(this, sessionId, 1), bridge);
         long textureId = texture.id;
         String nativeView;
         // A native view type is reported only when sessionConfig.target already has an entry for
         // this texture id.
         if (((LinkedHashMap) this.sessionConfig.target).get(Long.valueOf(textureId)) != null) {
            nativeView = "yl_player_android/native_video";
         } else {
            nativeView = null;
         }

         OpenSessionResult result = new OpenSessionResult(8L, 2L, sessionId, textureId, "yl_player_android", "0.3.0-dev.8", player.capabilities, player.output.format, drm, nativeView);
         Objects.requireNonNull(SessionHostApi.Companion);
         SessionHostApiSetup.setUp(messenger, session, sessionId);
         if (bridge != null) {
            Objects.requireNonNull(LicenseHostApi.Companion);
            LicenseHostApiSetup.setUp(messenger, bridge, sessionId);
         }

         // Only a fully built session is recorded, so a failure above leaves pendingSessions
         // unchanged.
         this.pendingSessions.put(sessionId, session);
         return result;
      } catch (Throwable t) {
         error = t;
      }

      // Release whatever was created before the failure
      List cleanup;
      // session is non-null only when the failure came after the PlayerSession was built, so its
      // cleanup list is used; otherwise the list is empty.
      if (session != null) {
         cleanup = session.cleanupList();
      } else {
         cleanup = null;
      }

      if (cleanup == null) {
         cleanup = EmptyItems.INSTANCE;
      }

      // Without a texture no teardown job is launched; with one, a forced teardown runs in the
      // background while the original error is still thrown.
      if (texture != null) {
         SessionCleanupTask task = new SessionCleanupTask(cleanup, player, texture, true, this, null);
         CoroutineLauncher.async(this.scope, null, task, 1).start();
      }

      ErrorDetails details = errorHandler.toErrorDetails(error, ErrorSource.PLAYER);
      throw new FlutterError(details.code, details.message, details);
   }

   /**
    * Only the first call does any work; later calls return at once.
    */
   public final void closeAll() {
      if (!this.stopped) {
         this.stopped = true;
         ProtectedResources resources = this.stateFlow;
         LinkedHashMap jobs = resources.jobs;
         if (resources.active) {
            resources.active = false;
            resources.generation += 1L;
            // A copied list of job keys is iterated while the jobs are cancelled.
            Iterator iterator = CollectionHelpers.toList(jobs.keySet()).iterator();
            while (iterator.hasNext()) {
               ((kotlinx.coroutines.Job) iterator.next()).cancel(null);
            }

            // Every distinct resource still tracked gets released
            Iterable remaining = CollectionHelpers.toList(CollectionHelpers.toSet(CollectionHelpers.plus(CollectionHelpers.plus(CollectionHelpers.plus(ArrayHelpers.filterNotNull(new ReleasableResource[]{resources.current, resources.pending}), jobs.values()), resources.retained), resources.owners.keySet())));
            // Only current is cleared here; pending, retained and the maps keep their references.
            resources.current = null;
            for (ReleasableResource resource : (Iterable<ReleasableResource>) remaining) {
               // Each resource is released in its own coroutine on the resources' scope; the set
               // built above means a resource held in several places is released once.
               CoroutineLauncher.launch(resources.scope, null, new ReleaseResourceTask(resource, null, 1), 3);
            }
         }

         // Iterates a copied key list, because each getOrCreateSession call removes its entry from
         // pendingSessions.
         for (String sessionId : (List<String>) CollectionHelpers.toList(this.pendingSessions.keySet())) {
            this.getOrCreateSession(sessionId, true);
         }
      }
   }

   /**
    * Applies action to each pending session's player under the lock; a failure goes to
    * errorHandler, only that session is torn down with force, and the loop continues.
    */
   public final void forEachSession(PlayerAction action) {
      // Iterates a copy, because teardown after a failure removes the session from
      // pendingSessions.
      Iterator iterator = ((List<PlayerSession>) CollectionHelpers.toList(this.pendingSessions.values())).iterator();

      while (iterator.hasNext()) {
         PlayerSession session = (PlayerSession) iterator.next();

         try {
            this.lock.perform();
            action.apply(session.player);
         } catch (Throwable t) {
            String sessionId = session.id;
            this.errorHandler.onError(t);
            this.getOrCreateSession(sessionId, true);
         }
      }
   }
}
