/*
 * Immutable value holding an initialisation result: a name, options, an automatic data collection
 * flag and a map of plugin constants. equals and hashCode both use these same four fields through
 * CommonUtils, so objects that are equal also share a hash. toString prints each field by name.
 */
package unnamed;

import java.util.Map;

public final class CoreInitializeResponse {
    public final String name;
    public final CoreFirebaseOptions options;
    public final Boolean isAutomaticDataCollectionEnabled;
    public final Map pluginConstants;

    public CoreInitializeResponse(String name, CoreFirebaseOptions options, Boolean isAutomaticDataCollectionEnabled, Map pluginConstants) {
        this.name = name;
        this.options = options;
        this.isAutomaticDataCollectionEnabled = isAutomaticDataCollectionEnabled;
        this.pluginConstants = pluginConstants;
    }

    @Override
    public final boolean equals(Object obj) {
        // An exact class match is required, and null is rejected before the identity shortcut.
        if (obj == null || !obj.getClass().equals(CoreInitializeResponse.class)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        CoreInitializeResponse other = (CoreInitializeResponse) obj;
        return CommonUtils.equal(this.name, other.name) && CommonUtils.equal(this.options, other.options) && CommonUtils.equal(this.isAutomaticDataCollectionEnabled, other.isAutomaticDataCollectionEnabled) && CommonUtils.equal(this.pluginConstants, other.pluginConstants);
    }

    @Override
    public final int hashCode() {
        // Each field's hash is added and the total is multiplied by 31, except the last field,
        // whose hash is added without a multiply; int overflow wraps silently. With every field
        // hash 0 the result is the class hash times 31^4.
        int result = CoreInitializeResponse.class.hashCode() * 31;
        result = (CommonUtils.hash(this.name) + result) * 31;
        result = (CommonUtils.hash(this.options) + result) * 31;
        result = (CommonUtils.hash(this.isAutomaticDataCollectionEnabled) + result) * 31;
        return CommonUtils.hash(this.pluginConstants) + result;
    }

    @Override
    public final String toString() {
        return "CoreInitializeResponse(name=" + this.name + ", options=" + this.options + ", isAutomaticDataCollectionEnabled=" + this.isAutomaticDataCollectionEnabled + ", pluginConstants=" + this.pluginConstants + ")";
    }
}
