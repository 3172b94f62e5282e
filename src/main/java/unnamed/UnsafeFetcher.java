/*
 * A privileged action that looks up the sun.misc.Unsafe instance. It scans Unsafe's declared
 * fields, makes each one accessible, reads it statically and returns the first value that is an
 * Unsafe. Type 0 throws NoSuchFieldError when no field matches. Types 1, 2 and 3 and every other
 * value run the same scan and return null instead.
 */
package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

public final class UnsafeFetcher implements PrivilegedExceptionAction {
    public final int type;

    public UnsafeFetcher(int type) {
        this.type = type;
    }

    @Override
    public final Object run() throws IllegalAccessException {
        switch (this.type) {
            case 0: {
                for (Field field : Unsafe.class.getDeclaredFields()) {
                    field.setAccessible(true);
                    // get(null) reads each field as a static field.
                    Object value = field.get(null);
                    // Values of other types are skipped, and the scan carries on to the next
                    // field.
                    if (Unsafe.class.isInstance(value)) {
                        return Unsafe.class.cast(value);
                    }
                }
                throw new NoSuchFieldError("the Unsafe");
            }
            case 1: {
                // On a match this gives the same result as type 0, because the break keeps the
                // first Unsafe found.
                Unsafe unsafe = null;
                for (Field field : Unsafe.class.getDeclaredFields()) {
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (Unsafe.class.isInstance(value)) {
                        unsafe = Unsafe.class.cast(value);
                        break;
                    }
                }
                return unsafe;
            }
            case 2: {
                Unsafe unsafe = null;
                for (Field field : Unsafe.class.getDeclaredFields()) {
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (Unsafe.class.isInstance(value)) {
                        unsafe = Unsafe.class.cast(value);
                        break;
                    }
                }
                return unsafe;
            }
            case 3: {
                Unsafe unsafe = null;
                for (Field field : Unsafe.class.getDeclaredFields()) {
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (Unsafe.class.isInstance(value)) {
                        unsafe = Unsafe.class.cast(value);
                        break;
                    }
                }
                return unsafe;
            }
            default: {
                Unsafe unsafe = null;
                for (Field field : Unsafe.class.getDeclaredFields()) {
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (Unsafe.class.isInstance(value)) {
                        unsafe = Unsafe.class.cast(value);
                        break;
                    }
                }
                return unsafe;
            }
        }
    }
}
