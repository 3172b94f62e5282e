package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Stands in for Firebase Sessions' SettingsProvider (Firebase is not served here): one source of
 * the sessions settings. a() enabled, b() sampling rate, c() refreshes the settings, d() the
 * session restart timeout; null means this source has no value.
 */
public interface t92 {
    Boolean a();

    Double b();

    Object c(Continuation continuation);

    BoxedDuration d();
}
