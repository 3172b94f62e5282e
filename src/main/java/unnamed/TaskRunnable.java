/*
 * A single Runnable type that carries many small deferred actions. kind picks the action in run(),
 * and target and argument are cast to whatever that action needs, so a mismatched kind fails with
 * ClassCastException when the task runs. Kinds 0 to 28 have their own branches, and any other
 * value falls to the default branch, which starts an HTTP metric. Some branches chain work: kind 4
 * posts a kind 5 task to a handler, kind 26 queues a kind 12 task, and kinds 15 and 21 call
 * private helpers.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRouting;
import android.net.Uri;
import android.os.Handler;
import android.os.StrictMode;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.perf.session.gauges.GaugeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicMarkableReference;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class TaskRunnable implements Runnable 
{
	// Selects which action run() performs.
	public final int kind;
	/**
	 * The object the action works on; its type depends on kind.
	 */
	public final Object target;
	/**
	 * The second input to the action, such as a value, callback, event or context; its type
	 * depends on kind.
	 */
	public final Object argument;

	public TaskRunnable(final Object target, final int kind, final Object argument)
	{
		this.kind = kind;
		this.target = target;
		this.argument = argument;
	}

	/**
	 * Moves the argument's request from the queued set to the active set. It then dispatches that
	 * request again, along with every request that was already active, all while holding the
	 * tracker's lock.
	 */
	private final void releaseRequest() 
	{
		final RequestTracker tracker = (RequestTracker) this.target;
		final TrackedRequest request = (TrackedRequest) this.argument;

		synchronized (tracker)
		{
			// The snapshot is taken before the add, so the loop covers only the previously active
			// requests. Because the loop iterates a copy, dispatch can change activeRequests
			// without disturbing the iteration.
			final HashSet copy = new HashSet<>(tracker.activeRequests);
			tracker.queuedRequests.remove(request);
			tracker.activeRequests.add(request);
			final RequestResult result = request.result;
			PendingHandle handle;
			// When the request has no live job behind it (no result, no handle, or an inactive
			// job), its id is removed from the id index. A request whose job is still active keeps
			// its entry.
			if (result == null || (handle = result.handle) == null || !((JobState) handle.job).isActive()) 
			{
				final RequestResult current = request.result;
				if ((current != null ? current.getRequestId() : null) != null) 
				{
					final RequestResult latest = request.result;
					tracker.requestsById.remove(latest != null ? latest.getRequestId() : null);
				}
			}
			// The released request is dispatched first, then each request from the snapshot.
			tracker.dispatch(request);
			for (final TrackedRequest other : (HashSet<TrackedRequest>) copy)
			{
				tracker.dispatch(other);
			}
		}
	}

	/**
	 * Passes the enabled flag from the toggle event to the analytics client's service queue. The
	 * entry's key must be non-null.
	 */
	private final void applyCollectionSetting() 
	{
		final Map.Entry entry = (Map.Entry) this.target;
		final ToggleEvent event = (ToggleEvent) this.argument;
		Objects.requireNonNull((Registrar) entry.getKey());
		final boolean enabled = event.setting.enabled;
		// The shared instance is read under the class lock and must already exist, or checkNotNull
		// throws. Returning inside the block releases the lock.
		synchronized (AnalyticsInstance.class)
		{
			final AnalyticsInstance instance = AnalyticsInstance.instance;
			Intrinsics.checkNotNull(instance);
			final ServiceQueue service = instance.client.service;
			service.enqueue(new ToggleTask(service, enabled));
			return;
		}
	}

	@Override
	public final void run() 
	{
		switch (kind)
		{
			case 0:
				final AppStartTrace appStartTrace = (AppStartTrace) this.target;
				final ProtoBuilder builder = (TraceMetricBuilder) this.argument;
				appStartTrace.transportManager.log((TraceMetric) builder.build(), AppProcessState.FOREGROUND_BACKGROUND);
				break;
            case 1:
                final SyncCoordinator coordinator = (SyncCoordinator) this.target;
                final PendingTask pendingTask = (PendingTask) this.argument;
                // The tracker is marked active before the lock is taken. prepare and the task then
                // run back to back under the state's lock, so no other holder of that lock sees
                // the state between them.
                coordinator.tracker.markActive();
                final SyncState syncState = coordinator.state;
                synchronized (syncState.lock)
                {
                    syncState.prepare();
                    pendingTask.run();
                }
                break;
            case 2:
                final Context context = (Context) this.target;
                final ConditionSignal signal = (ConditionSignal) this.argument;
                // The static field is set before the signal opens, so any thread released by the
                // signal finds the audio manager already stored.
                CapabilityChecks.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                signal.open();
                break;
            case 3:
                final ListenerBinding binding = (ListenerBinding) this.target;
                final PlaybackEvent playbackEvent = (PlaybackEvent) this.argument;
                final PlayerListenerProxy proxy = (PlayerListenerProxy) binding.owner;
                proxy.player.analytics.onEvent(playbackEvent);
                break;
            case 4:
                final RoutingListener routingListener = (RoutingListener) this.target;
                // The routed device is read here, and the follow-up runs as kind 5 on the
                // listener's handler. If there is no routed device, nothing is posted.
                final AudioDeviceInfo routedDevice = ((AudioRouting) this.argument).getRoutedDevice();
                if (routedDevice != null) 
                {
                    ((Handler) routingListener.handler).post(new TaskRunnable(routingListener, 5, routedDevice));
                    return;
                }
                break;
            case 5:
                final RoutingListener routingListener2 = (RoutingListener) this.target;
                final AudioDeviceInfo audioDeviceInfo = (AudioDeviceInfo) this.argument;
                // Work happens only when a listener is attached and the owner's output has a
                // capabilities receiver. It also requires the device to differ from the last
                // recorded one, so repeated callbacks for the same device are ignored.
                if ((AudioOutputListener) routingListener2.listener != null) 
                {
                    final CapabilitiesReceiver receiver = ((AudioOutput) ((ScopedBody) routingListener2.owner).value).capabilitiesReceiver;
                    if (receiver != null && !audioDeviceInfo.equals(receiver.routedDevice)) 
                    {
                        // The device is recorded before the capabilities are rebuilt, so the
                        // rebuild and later comparisons use the new device.
                        receiver.routedDevice = audioDeviceInfo;
                        final Context receiverContext = receiver.context;
                        final PlaybackAttributes attributes = receiver.attributes;
                        final List devices = receiver.getDevices();
                        // Registering with a null receiver subscribes nothing. It returns the
                        // current sticky HDMI audio plug intent, or null, and that value feeds the
                        // capabilities snapshot.
                        receiver.onCapabilitiesChanged(AudioCapabilitiesInfo.fromIntent(receiverContext, receiverContext.registerReceiver(null, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG)), attributes, audioDeviceInfo, devices));
                    }
                }
                break;
            case 6:
                final StateHolder stateHolder = (StateHolder) this.target;
                // The transform receives the current state, and its result replaces that state
                // immediately, whether or not the notification below is delivered.
                final Object newState = ((StateTransform) this.argument).apply(stateHolder.state);
                stateHolder.state = newState;
                final StateUpdate update = new StateUpdate(stateHolder, newState, 1);
                final HandlerWrapper handlerWrapper = (HandlerWrapper) stateHolder.callbackHandler;
                // The update is posted only while the callback handler's looper thread is alive.
                // Otherwise the new state is kept without any notification.
                if (handlerWrapper.handler.getLooper().getThread().isAlive()) 
                {
                    handlerWrapper.post(update);
                    return;
                }
                break;
            case 7:
                final Source source = (Source) this.target;
                final LoadResult loadResult = (LoadResult) this.argument;
                // Delivery is handed to the source's dispatcher instead of running on this thread.
                source.dispatcher.execute(new LoadDelivery(loadResult, source));
                return;
            case 8:
                final OptionalSupplier optionalSupplier = (OptionalSupplier) this.target;
                final ValueSupplier supplied = (ValueSupplier) this.argument;
                // A one-shot provide: the delegate must still be the EMPTY sentinel, or an
                // IllegalStateException is thrown. Under the lock, the pending handler is taken
                // and cleared and the supplier is installed. The handler is then notified outside
                // the lock.
                if (optionalSupplier.delegate == OptionalSupplier.EMPTY) 
                {
                    SupplierHandler handler;
                    synchronized (optionalSupplier)
                    {
                        handler = optionalSupplier.pendingHandler;
                        optionalSupplier.pendingHandler = null;
                        optionalSupplier.delegate = supplied;
                    }
                    handler.onAvailable(supplied);
                } 
                else 
                {
                    Intrinsics.throwIllegalState("provide() can be called only once.");
                }
                break;
            case 9:
                final LazyCollection lazyCollection = (LazyCollection) this.target;
                final ValueSupplier supplier = (ValueSupplier) this.argument;
                synchronized (lazyCollection) 
                {
                    // A null values list means results are not being collected yet, so the
                    // supplier is queued for later. Once the list exists, the supplier is called
                    // at once and its value stored. Both paths run under the collection's lock.
                    if (lazyCollection.values == null) 
                    {
                        lazyCollection.pendingSuppliers.add(supplier);
                    } 
                    else 
                    {
                        lazyCollection.values.add(supplier.get());
                    }
                }
                break;
            case 10:
                ((NetworkStatusHandler) this.target).sink.send((ArrayList) this.argument);
                return;
            case 11:
                ((FlagStore) this.target).put((String) this.argument, Boolean.FALSE);
                return;
            case 12:
                final ReportingCore core = (ReportingCore) this.target;
                final String newValue = (String) this.argument;
                final SessionMetadata writer = core.controller.metadata;
                // The value is capped with a limit of 1024 first, so the comparison below sees the
                // same value that would be stored.
                final String sanitized = TextLimits.truncate(1024, newValue);
                final AtomicMarkableReference reference = (AtomicMarkableReference) writer.pendingValue;
                synchronized (reference) 
                {
                    final String current = (String) reference.getReference();
                    boolean unchanged = false;
                    // The value counts as unchanged when both are null or the strings are equal.
                    // For example, setting "abc" while "abc" is pending returns without queueing
                    // anything.
                    if (sanitized == null) 
                    {
                        if (current == null) 
                        {
                            unchanged = true;
                        }
                    }
                    else 
                    {
                        unchanged = sanitized.equals(current);
                    }
                    if (unchanged) 
                    {
                        return;
                    }
                    // Stores the new value with its mark set to true. After the lock is released,
                    // a kind 6 dispatch for the writer is submitted to the queue.
                    reference.set(sanitized, true);
                }
                ((TaskQueue) ((ValueHolder) writer.queueHolder).value).submit(new DispatchRunnable(6, writer));
                return;
            case 13:
                final ThreadSettings threadSettings = (ThreadSettings) this.target;
                final Runnable runnable = (Runnable) this.argument;
                // Priority and thread policy are applied to the thread running this task, so the
                // wrapped runnable runs under them. A null policy leaves the current policy in
                // place.
                android.os.Process.setThreadPriority(threadSettings.priority);
                final StrictMode.ThreadPolicy threadPolicy = threadSettings.threadPolicy;
                if (threadPolicy != null) 
                {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable.run();
                break;
            case 14:
                final TrackedRequest trackedRequest = (TrackedRequest) this.target;
                final RequestResult requestResult = (RequestResult) this.argument;
                Objects.requireNonNull(trackedRequest);
                // The result's callback runs before the result is attached. onComplete runs only
                // after that, so it can read trackedRequest.result.
                requestResult.callback.run();
                trackedRequest.result = requestResult;
                trackedRequest.onComplete.run();
                return;
            case 15:
                releaseRequest();
                break;
            case 16:
                final UriRequest uriRequest = (UriRequest) this.target;
                final Uri uri = (Uri) this.argument;
                // The pending flag is cleared whether or not delivery happens. Delivery needs the
                // request's key to match the owner's active key, or forceLoad to be set.
                uriRequest.pending = false;
                if (uriRequest.key.equals(uriRequest.owner.activeKey) || uriRequest.forceLoad) 
                {
                    uriRequest.deliver(uri);
                    return;
                }
                break;
            case 17:
                final ListenerBinding binding2 = (ListenerBinding) this.target;
                final FrameData frameData = (FrameData) this.argument;
                ((FrameDispatcher) binding2.owner).sink.accept(frameData);
                break;
            case 18:
                final Callable callable = (Callable) this.target;
                final SettableResult settable = (CallableFuture) ((ConnectivityHelper) this.argument).future;
                try 
                {
                    // Either the callable's value or any Exception thrown by call() completes the
                    // future, so an Exception from call() does not propagate out of run().
                    settable.set(callable.call());
                } 
                catch (Exception e) 
                {
                    settable.setException(e);
                }
                return;
            case 19:
                final PerfPreferences perfPreferences = (PerfPreferences) this.target;
                final Context context2 = (Context) this.argument;
                // Initialized once. A null context leaves preferences null, so a later call can
                // still set them.
                if (perfPreferences.preferences == null && context2 != null) 
                {
                    perfPreferences.preferences = context2.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE);
                }
                break;
            case 20:
                final PendingCall pendingCall = (PendingCall) this.target;
                ((CallReceiver) this.argument).handle(pendingCall.first, pendingCall.second);
                return;
            case 21:
                applyCollectionSetting();
                return;
            case 22:
                final PlayerCore player = (PlayerCore) this.target;
                final PlaybackInfoUpdate infoUpdate = (PlaybackInfoUpdate) this.argument;
                // Acks are subtracted first, and the update is applied only when the count reaches
                // zero. For example, with 3 pending acks and an update carrying 2, the count drops
                // to 1 and only the discontinuity data is kept. A later update carrying 1 brings
                // the count to 0 and is applied.
                final int remainingAcks = player.pendingOperationAcks -= infoUpdate.operationAcks;
                if (infoUpdate.positionDiscontinuity) 
                {
                    player.pendingDiscontinuityReason = infoUpdate.discontinuityReason;
                    player.pendingDiscontinuity = true;
                }
                if (remainingAcks == 0) 
                {
                    final MediaTimeline timeline = ((PlaybackInfo) infoUpdate.playbackInfo).timeline;
                    final boolean wasEmpty = player.playbackInfo.timeline.isEmpty();
                    int windowIndex = -1;
                    // A change from a non-empty timeline to an empty one resets the masking window
                    // index to -1 and its position to 0.
                    if (!wasEmpty && timeline.isEmpty()) 
                    {
                        player.maskingWindowIndex = -1;
                        player.maskingWindowPositionMs = 0L;
                    }
                    if (!timeline.isEmpty()) 
                    {
                        final List childTimelines = Arrays.asList(((PlaylistTimeline) timeline).childTimelines);
                        // Each child timeline is assigned to the source holder at the same index,
                        // so the two counts must match or checkState fails.
                        StateChecks.checkState(childTimelines.size() == player.sourceHolders.size());
                        for (int index = 0; index < childTimelines.size(); ++index) 
                        {
                            ((SourceHolder) player.sourceHolders.get(index)).timeline = (MediaTimeline) childTimelines.get(index);
                        }
                    }
                    final boolean hadDiscontinuity = player.pendingDiscontinuity;
                    boolean positionDiscontinuity = true;
                    long discontinuityPosition = -9223372036854775807L;
                    if (hadDiscontinuity) 
                    {
                        final int bothEmpty = ((PlaybackInfo) infoUpdate.playbackInfo).timeline.isEmpty() && player.playbackInfo.timeline.isEmpty() ? 1 : 0;
                        final boolean samePeriod = ((PlaybackInfo) infoUpdate.playbackInfo).periodId.matches(player.playbackInfo.periodId);
                        final int samePosition = ((PlaybackInfo) infoUpdate.playbackInfo).requestedPositionUs == player.playbackInfo.discontinuityStartUs ? 1 : 0;
                        // The discontinuity is dropped when both timelines are empty. It is also
                        // dropped when the period is unchanged and the requested position equals
                        // the previous discontinuity start.
                        if (bothEmpty != 0 || samePeriod && samePosition != 0) 
                        {
                            positionDiscontinuity = false;
                        }
                        if (positionDiscontinuity) 
                        {
                            windowIndex = player.getCurrentWindowIndex();
                            // For a content period, the position is shifted into window time. For
                            // example, a requested 5000000 with the period starting 2000000 into
                            // its window gives 7000000. Ad periods and empty timelines use the
                            // requested position unchanged.
                            if (!timeline.isEmpty() && !((PlaybackInfo) infoUpdate.playbackInfo).periodId.isAd()) 
                            {
                                final PlaybackInfo state = (PlaybackInfo) infoUpdate.playbackInfo;
                                final PeriodId periodId = state.periodId;
                                final long requestedPosition = state.requestedPositionUs;
                                final Object periodUid = periodId.periodUid;
                                final PeriodInfo period = player.period;
                                timeline.getPeriodByUid(periodUid, period);
                                discontinuityPosition = requestedPosition + period.positionInWindowUs;
                            }
                            else 
                            {
                                discontinuityPosition = ((PlaybackInfo) infoUpdate.playbackInfo).requestedPositionUs;
                            }
                        }
                    } 
                    else 
                    {
                        windowIndex = -1;
                        discontinuityPosition = -9223372036854775807L;
                        positionDiscontinuity = false;
                    }
                    // Cleared before the update is passed on, so the next batch starts with no
                    // pending discontinuity.
                    player.pendingDiscontinuity = false;
                    player.updatePlaybackInfo((PlaybackInfo) infoUpdate.playbackInfo, 1, positionDiscontinuity, player.pendingDiscontinuityReason, discontinuityPosition, windowIndex, false);
                    return;
                }
                break;
            case 23:
                final String appName = (String) this.target;
                final ResultCallback callback = (ResultCallback) this.argument;
                try 
                {
                    // An IllegalStateException from lookup or delete still reports success. The
                    // catch order matters, because the general Exception branch below reports an
                    // error instead.
                    AppInstance.getByName(appName).delete();
                    callback.success(Unit.INSTANCE);
                } 
                catch (IllegalStateException e) 
                {
                    callback.success(Unit.INSTANCE);
                }
                catch (Exception e) 
                {
                    callback.error(e);
                }
                break;
            case 24:
                final Context appContext = (Context) this.target;
                final ResultCallback callback2 = (ResultCallback) this.argument;
                try 
                {
                    // A null context becomes an IllegalStateException, which the catch below
                    // reports as an error. Options that fail to load are reported with their own
                    // message and an early return.
                    if (appContext == null) 
                    {
                        throw new IllegalStateException("FlutterFirebaseCorePlugin is not attached to an engine");
                    }
                    final AppOptions options = AppOptions.fromResource(appContext);
                    if (options == null) 
                    {
                        callback2.error(new Exception("Failed to load FirebaseOptions from resource. Check that you have defined values.xml correctly."));
                        return;
                    }
                    callback2.success(OptionsConverter.convert(options));
                } 
                catch (Exception e) 
                {
                    callback2.error(e);
                }
                break;
            case 25:
                ((Emitter) target).emit((String) argument);
                return;
            case 26:
                final String newUserValue = (String) this.target;
                final ResultHandler resultHandler = (ResultHandler) this.argument;
                try 
                {
                    final ReportingCore instance = ReportingEntry.getInstance().core;
                    ((TaskQueue) instance.workers.common).submit(new TaskRunnable(instance, 12, newUserValue));
                    resultHandler.onResult(new Outcome(Unit.INSTANCE));
                } 
                catch (Exception e) 
                {
                    ErrorReporter.report(resultHandler, e);
                }
                break;
            case 27:
                final String logMessage = (String) this.target;
                final ResultHandler resultHandler2 = (ResultHandler) this.argument;
                try 
                {
                    final ReportingCore instance2 = ReportingEntry.getInstance().core;
                    // Elapsed time is measured from the core's start time at the moment of this
                    // call, not when the queued log task runs. Success is reported without waiting
                    // for that task.
                    final long elapsed = System.currentTimeMillis() - instance2.startTimeMillis;
                    ((TaskQueue) instance2.workers.common).submitTask(new LogTask(instance2, elapsed, logMessage));
                    resultHandler2.onResult(new Outcome(Unit.INSTANCE));
                } 
                catch (Exception e) 
                {
                    ErrorReporter.report(resultHandler2, e);
                }
                break;
            case 28:
                final String traceName = (String) this.target;
                final CallResult callResult = (CallResult) this.argument;
                try 
                {
                    Objects.requireNonNull(PerfService.getInstance());
                    // The trace is started at once and stored under the next trace id, which is
                    // returned to the caller. For example, with nextTraceId at 4, the trace is
                    // stored as 4, the caller receives 4 and the counter becomes 5.
                    final Trace trace = new Trace(traceName, MetricsTransport.INSTANCE, new TimeSource(26), PerfConfig.getInstance(), GaugeManager.getInstance());
                    trace.start();
                    final int traceId = PerfRegistry.nextTraceId;
                    PerfRegistry.nextTraceId = traceId + 1;
                    PerfRegistry.traces.put(traceId, trace);
                    callResult.success(new Outcome((long) traceId));
                } 
                catch (Exception e) 
                {
                    PerfRegistry.reportError(callResult, e);
                }
                break;
            default:
                final HttpMetricRequest metricRequest = (HttpMetricRequest) this.target;
                final CallResult callResult2 = (CallResult) this.argument;
                try 
                {
                    final String method;
                    // Maps the method enum's ordinal to its HTTP verb. An ordinal outside 0 to 8
                    // throws, and the catch below reports it through the call result.
                    switch (metricRequest.method.ordinal()) 
                    {
                        case 0:
                            method = "CONNECT";
                            break;
                        case 1:
                            method = "DELETE";
                            break;
                        case 2:
                            method = "GET";
                            break;
                        case 3:
                            method = "HEAD";
                            break;
                        case 4:
                            method = "OPTIONS";
                            break;
                        case 5:
                            method = "PATCH";
                            break;
                        case 6:
                            method = "POST";
                            break;
                        case 7:
                            method = "PUT";
                            break;
                        case 8:
                            method = "TRACE";
                            break;
                        default:
                            throw new MissingBranchException(7, (byte) 0);
                    }
                    final PerfService perfService = PerfService.getInstance();
                    final String url = metricRequest.url;
                    Objects.requireNonNull(perfService);
                    final HttpMetricRecord record = new HttpMetricRecord(url, method, MetricsTransport.INSTANCE, new TimePoint());
                    final TimePoint startTime = record.timer;
                    // The timer is reset and its start is written into the metric before the
                    // record is registered, so the start time marks this call. The id follows the
                    // same counter pattern as traces.
                    startTime.reset();
                    record.builder.setStartMicros(startTime.startMicros);
                    final int metricId = PerfRegistry.nextMetricId;
                    PerfRegistry.nextMetricId = metricId + 1;
                    PerfRegistry.httpMetrics.put(metricId, record);
                    callResult2.success(new Outcome((long) metricId));
                } 
                catch (Exception e) 
                {
                    PerfRegistry.reportError(callResult2, e);
                }
                break;
        }
	}

	// The tag argument only distinguishes this constructor's signature.
	public TaskRunnable(final Object target, final Object argument, final ConstructorTag tag, final int kind)
	{
		this.kind = kind;
		this.target = target;
		this.argument = argument;
	}
}
