package unnamed;

import java.util.List;

/** Whether a source can play here, on which backend, the settings it gets, warnings and the error. */
public final class SupportResult {
    public final SupportStatus status;
    public final PlayerBackend backend;
    public final List settings;
    public final List warnings;
    public final ErrorDetails error;

    public SupportResult(SupportStatus status, PlayerBackend backend, List settings, List warnings, ErrorDetails error) {
        this.status = status;
        this.backend = backend;
        this.settings = settings;
        this.warnings = warnings;
        this.error = error;
    }
}
