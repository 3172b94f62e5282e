/*
 * Pairs an IBinder with a descriptor string, both fixed at construction; the constructor takes the
 * binder first.
 */
package unnamed;

import android.os.IBinder;

/** A binder proxy: its interface descriptor and remote binder. */
public class BinderProxy {
    public final String descriptor;
    public final IBinder remote;

    public BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }
}
