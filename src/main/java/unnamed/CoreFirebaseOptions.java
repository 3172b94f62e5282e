/*
 * Immutable set of fourteen string settings with value equality. Only appId must be non-null, and
 * every other field may be null. equals, hashCode and toString all visit the same fourteen fields
 * in the same order, and that order differs from the order in which the fields are declared.
 */
package unnamed;

import java.util.Objects;

public final class CoreFirebaseOptions {

  public final String databaseUrl;
  public final String trackingId;
  public final String messagingSenderId;
  public final String storageBucket;
  public final String projectId;
  public final String appId;
  public final String apiKey;
  public final String androidClientId;
  public final String measurementId;
  public final String iosBundleId;
  public final String deepLinkUrlScheme;
  public final String iosClientId;
  public final String appGroupId;
  public final String authDomain;

  public CoreFirebaseOptions(
      String apiKey,
      String appId,
      String messagingSenderId,
      String projectId,
      String authDomain,
      String databaseUrl,
      String storageBucket,
      String measurementId,
      String trackingId,
      String deepLinkUrlScheme,
      String androidClientId,
      String iosClientId,
      String iosBundleId,
      String appGroupId) {
    // A null appId throws NullPointerException before any field is assigned. Parameter order
    // differs from field order, so callers must follow the constructor signature rather than the
    // field list.
    Objects.requireNonNull(appId);
    this.appId = appId;
    this.apiKey = apiKey;
    this.databaseUrl = databaseUrl;
    this.messagingSenderId = messagingSenderId;
    this.storageBucket = storageBucket;
    this.projectId = projectId;
    this.trackingId = trackingId;
    this.androidClientId = androidClientId;
    this.iosClientId = iosClientId;
    this.iosBundleId = iosBundleId;
    this.deepLinkUrlScheme = deepLinkUrlScheme;
    this.measurementId = measurementId;
    this.appGroupId = appGroupId;
    this.authDomain = authDomain;
  }

  @Override
  public boolean equals(Object obj) {
    // The exact class is required, and a null argument is rejected before the identity shortcut is
    // tried.
    if (!(obj != null && obj.getClass().equals(CoreFirebaseOptions.class))) {
      return false;
    }

    if (this == obj) {
      return true;
    }

    CoreFirebaseOptions other = (CoreFirebaseOptions) obj;
    // Each of the fourteen fields is compared with CommonUtils.areEqual, stopping at the first
    // difference. hashCode mixes exactly these fields, so equal objects get equal hashes.
    return CommonUtils.areEqual(apiKey, other.apiKey)
        && CommonUtils.areEqual(appId, other.appId)
        && CommonUtils.areEqual(messagingSenderId, other.messagingSenderId)
        && CommonUtils.areEqual(projectId, other.projectId)
        && CommonUtils.areEqual(authDomain, other.authDomain)
        && CommonUtils.areEqual(databaseUrl, other.databaseUrl)
        && CommonUtils.areEqual(storageBucket, other.storageBucket)
        && CommonUtils.areEqual(measurementId, other.measurementId)
        && CommonUtils.areEqual(trackingId, other.trackingId)
        && CommonUtils.areEqual(deepLinkUrlScheme, other.deepLinkUrlScheme)
        && CommonUtils.areEqual(androidClientId, other.androidClientId)
        && CommonUtils.areEqual(iosClientId, other.iosClientId)
        && CommonUtils.areEqual(iosBundleId, other.iosBundleId)
        && CommonUtils.areEqual(appGroupId, other.appGroupId);
  }

  @Override
  public int hashCode() {
    int result = 0;
    // Seeding with the class hash ties the result to this type. Class.hashCode is an identity
    // hash, so the value can differ between JVM runs and should not be stored.
    result = 31 * result + (CoreFirebaseOptions.class.hashCode());
    // Each step multiplies the running total by 31 and adds the next field's hash, in the same
    // field order as equals.
    result = 31 * result + (CommonUtils.hashOrZero(apiKey));
    result = 31 * result + (CommonUtils.hashOrZero(appId));
    result = 31 * result + (CommonUtils.hashOrZero(messagingSenderId));
    result = 31 * result + (CommonUtils.hashOrZero(projectId));
    result = 31 * result + (CommonUtils.hashOrZero(authDomain));
    result = 31 * result + (CommonUtils.hashOrZero(databaseUrl));
    result = 31 * result + (CommonUtils.hashOrZero(storageBucket));
    result = 31 * result + (CommonUtils.hashOrZero(measurementId));
    result = 31 * result + (CommonUtils.hashOrZero(trackingId));
    result = 31 * result + (CommonUtils.hashOrZero(deepLinkUrlScheme));
    result = 31 * result + (CommonUtils.hashOrZero(androidClientId));
    result = 31 * result + (CommonUtils.hashOrZero(iosClientId));
    result = 31 * result + (CommonUtils.hashOrZero(iosBundleId));
    result = 31 * result + (CommonUtils.hashOrZero(appGroupId));

    return result;
  }

  @Override
  public String toString() {
    // Output keeps the spellings databaseURL and deepLinkURLScheme for those two fields. Null
    // fields print as "null" through StringBuilder.append.
    StringBuilder result = new StringBuilder("CoreFirebaseOptions(");
    result.append("apiKey=");
    result.append(this.apiKey);
    result.append(", appId=");
    result.append(this.appId);
    result.append(", messagingSenderId=");
    result.append(this.messagingSenderId);
    result.append(", projectId=");
    result.append(this.projectId);
    result.append(", authDomain=");
    result.append(this.authDomain);
    result.append(", databaseURL=");
    result.append(this.databaseUrl);
    result.append(", storageBucket=");
    result.append(this.storageBucket);
    result.append(", measurementId=");
    result.append(this.measurementId);
    result.append(", trackingId=");
    result.append(this.trackingId);
    result.append(", deepLinkURLScheme=");
    result.append(this.deepLinkUrlScheme);
    result.append(", androidClientId=");
    result.append(this.androidClientId);
    result.append(", iosClientId=");
    result.append(this.iosClientId);
    result.append(", iosBundleId=");
    result.append(this.iosBundleId);
    result.append(", appGroupId=");
    result.append(this.appGroupId);
    result.append(")");

    return result.toString();
  }
}
