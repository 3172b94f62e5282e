/*
 * Supplies session settings from the app's manifest meta-data. The constructor loads that Bundle
 * once, and each getter reads its own key from it, returning null when the key is absent.
 * updateSettings finishes immediately without loading anything.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public final class FirebaseSessionsMetadata implements SessionsSettingsProvider {

    public final Bundle metadata;

    public FirebaseSessionsMetadata(Context context) {
        // Bundle.EMPTY stands in when the app declares no meta-data, so every getter then finds no
        // key and returns null.
        Bundle bundle = Bundle.EMPTY;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                bundle = applicationInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException for the app's own package name is rethrown unchecked.
            throw sneakyThrow(e);
        }
        this.metadata = bundle;
    }

    @Override
    public BoxedDuration getSessionRestartTimeout() {
        if (this.metadata.containsKey("firebase_sessions_sessions_restart_timeout")) {
            // The stored int is read as seconds: 1800 becomes a 30-minute duration.
            return new BoxedDuration(DurationKt.toDuration(this.metadata.getInt("firebase_sessions_sessions_restart_timeout"), DurationUnit.SECONDS));
        }
        return null;
    }

    @Override
    public Boolean getSessionEnabled() {
        // A missing key yields null rather than false, so callers can tell "not set" apart from
        // "disabled".
        if (this.metadata.containsKey("firebase_sessions_enabled")) {
            return Boolean.valueOf(this.metadata.getBoolean("firebase_sessions_enabled"));
        }
        return null;
    }

    @Override
    public Double getSamplingRate() {
        if (this.metadata.containsKey("firebase_sessions_sampling_rate")) {
            return Double.valueOf(this.metadata.getDouble("firebase_sessions_sampling_rate"));
        }
        return null;
    }

    @Override
    public Object updateSettings(Continuation continuation) {
        // Completes at once with Unit and does no work.
        return Unit.INSTANCE;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
