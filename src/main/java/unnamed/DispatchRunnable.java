/*
 * Each taskId expects its own target type, so the caller must pair every id with the matching
 * object, or the cast fails with ClassCastException. Several cases make one delegating call.
 * Others hold inline logic: re-initialising a bandwidth estimator after a network change, sending
 * pause and stop lifecycle events, writing a marked value or key map to a metadata store, and
 * closing a socket whose deadline has passed. The two store cases follow one pattern: under a lock
 * they read a marked reference and clear its mark, and then they write outside the lock.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

// Runs one deferred action on target, selected by taskId.
public final class DispatchRunnable implements Runnable {
    public final int taskId;
    public final Object target;

    public DispatchRunnable(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * Takes an unmodifiable copy of the key map only when its reference is marked. The copy is
     * made under both the serializer lock and the map's own lock, so the later store write works
     * on a stable snapshot. If the mark is not set, nothing is written.
     */
    private final void dispatchSnapshot() {
        Map map;
        KeysSerializer serializer = (KeysSerializer) this.target;
        AtomicReference pendingTask = (AtomicReference) serializer.pendingTask;
        pendingTask.set(null);
        synchronized (serializer) {
            if (((AtomicMarkableReference) serializer.keysRef).isMarked()) {
                KeyValueMap keys = (KeyValueMap) ((AtomicMarkableReference) serializer.keysRef).getReference();
                synchronized (keys) {
                    map = Collections.unmodifiableMap(new HashMap(keys.entries));
                }
                // Clearing the mark while keeping the current map means a second run finds nothing
                // to write until something marks it again.
                KeyValueMap currentKeys = (KeyValueMap) ((AtomicMarkableReference) serializer.keysRef).getReference();
                ((AtomicMarkableReference) serializer.keysRef).set(currentKeys, false);
            } else {
                map = null;
            }
        }
        if (map != null) {
            SessionMetadata metadata = (SessionMetadata) serializer.metadata;
            ((MetadataStore) metadata.store).writeKeys(
                    (String) metadata.sessionId, map, serializer.isInternal);
        }
    }

    @Override
    public final void run() {
        boolean marked = false;
        switch (this.taskId) {
            case 0:
                ((ScopedBody) target).execute();
                return;
            case 1:
                // listenerRef can yield null, and in that case this id does nothing.
                NetworkChangeTask task = (NetworkChangeTask) target;
                MeterListener listener = (MeterListener) task.listenerRef.get();
                if (listener != null) {
                    int networkType = task.networkMonitor.getNetworkType();
                    BandwidthEstimator estimator = listener.meter;
                    synchronized (estimator) {
                        int previousType = estimator.networkType;
                        // Re-initialises only if the estimator has no type yet or resets on
                        // change, and either the type differs or no country is known. Example:
                        // previous 0 and new 0 with a country set is skipped, while previous 0 and
                        // new 4 goes ahead.
                        if ((previousType == 0 || estimator.resetOnNetworkChange)
                                && (previousType != networkType || estimator.countryCode == null)) {
                            estimator.networkType = networkType;
                            // For types 0, 1 and 8 the new type is stored, but the country,
                            // bitrate and samples are left as they are.
                            if (networkType != 1 && networkType != 0 && networkType != 8) {
                                if (estimator.countryCode == null) {
                                    Context context = estimator.context;
                                    String deviceName = DeviceInfo.deviceName;
                                    String country;
                                    TelephonyManager telephonyManager;
                                    String networkCountryIso;
                                    // The country comes from the telephony network country when it
                                    // is available and non-empty, and otherwise from the default
                                    // locale. It is upper-cased in both cases and looked up only
                                    // once, while countryCode is null.
                                    if (context != null
                                            && (telephonyManager = (TelephonyManager) context.getSystemService("phone"))
                                            != null
                                            && !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
                                        country = CommonUtils.toUpperCase(networkCountryIso);
                                    } else {
                                        country = CommonUtils.toUpperCase(Locale.getDefault().getCountry());
                                    }
                                    estimator.countryCode = country;
                                }
                                estimator.bitrateEstimate = estimator.initialBitrate(networkType);
                                Objects.requireNonNull(estimator.clock);
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                // Reports the sample in progress before resetting it. The elapsed
                                // time since sampleStartMs counts only while transfers are active
                                // and is 0 otherwise, and it is sent with the bytes so far and the
                                // new initial estimate.
                                estimator.notifySample(estimator.activeTransfers > 0 ? (int) (elapsedRealtime - estimator.sampleStartMs) : 0, estimator.sampleBytes, estimator.bitrateEstimate);
                                // All running counters and the sliding percentile are cleared, so
                                // later estimates start from the network's initial bitrate.
                                estimator.sampleStartMs = elapsedRealtime;
                                estimator.sampleBytes = 0L;
                                estimator.totalBytes = 0L;
                                estimator.totalTimeMs = 0L;
                                SlidingPercentile percentile = estimator.percentile;
                                ((ArrayList) percentile.samples).clear();
                                percentile.sortOrder = -1;
                                percentile.nextSampleIndex = 0;
                                percentile.totalWeight = 0;
                            }
                        }
                    }
                    return;
                }
                return;
            case 2:
                ((io.flutter.plugin.platform.PlatformViewsController) target).setOverlaysVisible(false);
                return;
            case 3:
                ((VideoPlayerImpl) target).pendingCount--;
                return;
            case 4:
                ProcessLifecycleTracker tracker = (ProcessLifecycleTracker) target;
                EventRegistry registry = tracker.registry;
                // Pause is sent when nothing is resumed. Stop is sent only when nothing is started
                // and a pause has been sent, so stop never goes out before a pause.
                if (tracker.resumedCount == 0) {
                    tracker.pauseSent = true;
                    registry.handleEvent(LifecycleEvent.ON_PAUSE);
                }
                if (tracker.startedCount == 0 && tracker.pauseSent) {
                    registry.handleEvent(LifecycleEvent.ON_STOP);
                    tracker.stopSent = true;
                    return;
                }
                return;
            case 5:
                ((DeferredTask) target).fire();
                return;
            case 6:
                SessionMetadata metadata = (SessionMetadata) target;
                // The value is read and unmarked under the reference's lock, and marked carries
                // that decision out so the store write runs outside the lock.
                AtomicMarkableReference pendingValue = (AtomicMarkableReference) metadata.pendingValue;
                String value = null;
                synchronized (pendingValue) {
                    if (pendingValue.isMarked()) {
                        value = (String) pendingValue.getReference();
                        pendingValue.set(value, false);
                        marked = true;
                    }
                }
                if (marked) {
                    ((MetadataStore) metadata.store).writeValue((String) metadata.sessionId, value);
                    return;
                }
                return;
            case 7:
                dispatchSnapshot();
                return;
            case 8:
                VsyncFrameSource vsyncTask = (VsyncFrameSource) target;
                vsyncTask.choreographer.postVsyncCallback(vsyncTask);
                return;
            case 9:
                PresentationTimeHandler handler = (PresentationTimeHandler) target;
                ((TaskQueue) handler.target).post(new IndexedCallback(17, handler));
                return;
            case 10:
                ((CodecAdapter) target).release();
                return;
            case 11:
                PlaybackController playbackController = (PlaybackController) target;
                // Playback stops only when the focus manager answers the grace-expired event with
                // RELEASE_AND_SAVE.
                if (playbackController.focusManager.nextAction(FocusEvent.FOCUS_GRACE_EXPIRED) == LifecycleAction.RELEASE_AND_SAVE) {
                    playbackController.stopPlayback();
                    return;
                }
                return;
            default:
                // Any other id is treated as a connection watchdog. Under its lock, if it is not
                // cancelled and System.nanoTime has reached the deadline, it sets failed and
                // closes the socket. Errors from close are ignored, since failed is already set.
                RtmpConnection watchdog = (RtmpConnection) target;
                synchronized (watchdog) {
                    if (!watchdog.cancelled && System.nanoTime() >= watchdog.deadline) {
                        watchdog.failed = true;
                        try {
                            watchdog.socket.close();
                            return;
                        } catch (Throwable ignored) {
                            return;
                        }
                    }
                    return;
                }
        }
    }
}
