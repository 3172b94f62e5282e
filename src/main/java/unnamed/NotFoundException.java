/*
 * Subclasses an Error, not an Exception, so catch (Exception) blocks never catch it.
 */
package unnamed;

import kotlin.jvm.KotlinReflectionNotSupportedError;

/** No Kotlin reflection implementation at runtime. */
public final class NotFoundException extends KotlinReflectionNotSupportedError {
    public NotFoundException(String message) {
        super(message);
    }
}
