/*
 * Wraps one on/off flag in a nested Setting object that is created in the constructor and never
 * replaced.
 */
package unnamed;

/** A data-collection toggle and its setting. */
public final class ToggleEvent {
    public static final class Setting {
        public final boolean enabled;

        public Setting(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public final Setting setting;

    public ToggleEvent(boolean enabled) {
        this.setting = new Setting(enabled);
    }
}
