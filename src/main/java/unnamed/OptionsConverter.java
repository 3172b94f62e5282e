/*
 * Copies an options object's application id and API key into a new mutable map under the keys
 * appId and apiKey.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Firebase options as the Dart side takes them. */
public final class OptionsConverter {
    private OptionsConverter() {
    }

    public static Map<String, Object> convert(AppOptions options) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", options.applicationId);
        map.put("apiKey", options.apiKey);
        return map;
    }
}
