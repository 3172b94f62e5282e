/*
 * Binder interface that delivers a result code and Bundle across processes.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ResultCallback2 extends IInterface {
   /**
    * Descriptor is built when the interface initializes, by replacing each '$' with '.'.
    */
   String descriptor = "android$support$v4$os$IResultReceiver".replace('$', '.');

   void onResult(int resultCode, Bundle resultData) throws RemoteException;
}
