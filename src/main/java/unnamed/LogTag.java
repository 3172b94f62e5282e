/*
 * Source-only annotation that holds a shared String property key named android_log_tag.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogTag {
  static final PropertyKey TAG = new PropertyKey("android_log_tag", String.class, false, false);
}
