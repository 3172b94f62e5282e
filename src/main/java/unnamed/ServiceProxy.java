/*
 * A BinderProxy subclass that passes the remote binder and its interface descriptor straight to
 * the parent constructor.
 */
package unnamed;

import android.os.IBinder;

/** The service's binder proxy. */
public class ServiceProxy extends BinderProxy {
    public ServiceProxy(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
