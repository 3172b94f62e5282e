// Stand-in for the Flutter embedding's PlatformChannel.HapticFeedbackType and SoundType decoders
// (the Flutter embedding is a host that no registry serves).
package unnamed;

/** Haptic types 0 standard, 1 light, 2 medium, 3 heavy, 4 selection click; sounds 1 click, 2 alert. */
public final class PlatformEnums {
    private PlatformEnums() {
    }

    public static int parseHaptic(String value) throws NoSuchFieldException {
        if (value == null) {
            return 0;
        }
        switch (value) {
            case "HapticFeedbackType.lightImpact":
                return 1;
            case "HapticFeedbackType.mediumImpact":
                return 2;
            case "HapticFeedbackType.heavyImpact":
                return 3;
            case "HapticFeedbackType.selectionClick":
                return 4;
            default:
                throw new NoSuchFieldException("No such HapticFeedbackType: " + value);
        }
    }

    public static int parseSound(String value) throws NoSuchFieldException {
        if ("SystemSoundType.click".equals(value)) {
            return 1;
        }
        if ("SystemSoundType.alert".equals(value)) {
            return 2;
        }
        throw new NoSuchFieldException("No such SoundType: " + value);
    }
}
