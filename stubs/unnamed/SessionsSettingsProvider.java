package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Stands in for Firebase Sessions' SettingsProvider (Firebase is not served here): one source of
 * the sessions settings; null means this source has no value.
 */
public interface SessionsSettingsProvider {
    Boolean getSessionEnabled();

    Double getSamplingRate();

    Object updateSettings(Continuation continuation);

    BoxedDuration getSessionRestartTimeout();
}
