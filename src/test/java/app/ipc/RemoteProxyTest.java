/*
 * Exercises a proxy and stub pair in one process: the proxy is given the stub itself as its
 * binder, so transact calls straight into the stub. Code 1 is answered with a greeting. A
 * mismatched interface token is expected to raise SecurityException, and an unhandled code makes
 * transact return false.
 */
package app.ipc;

import static org.junit.Assert.*;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteProxyTest {
    static final String DESCRIPTOR = "app.ipc.Greeter";

    static class GreeterStub extends RemoteStub {
        GreeterStub() {
            super(DESCRIPTOR);
        }

        @Override
        protected boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes other than 1 go to the base class, which the last test expects to report them
            // as not handled.
            if (code != 1) return super.onCustomTransact(code, data, reply, flags);
            reply.writeNoException();
            reply.writeString("hi " + data.readString());
            return true;
        }
    }

    static class GreeterProxy extends RemoteProxy {
        GreeterProxy(IBinder binder, String descriptor) {
            super(binder, descriptor);
        }

        String greet(String name) throws RemoteException {
            Parcel data = newRequestParcel();
            data.writeString(name);
            Parcel reply = transact(1, data);
            try {
                return reply.readString();
            } finally {
                // The reply parcel is recycled after the string is read, whether or not reading
                // throws.
                reply.recycle();
            }
        }
    }

    private final GreeterStub stub = new GreeterStub();

    @Test
    public void callReachesStubAndReplyComesBack() throws RemoteException {
        assertEquals("hi ann", new GreeterProxy(stub, DESCRIPTOR).greet("ann"));
    }

    @Test
    public void wrongInterfaceTokenIsRefused() {
        assertThrows(SecurityException.class, () -> new GreeterProxy(stub, "other").greet("ann"));
    }

    @Test
    public void unknownCodeIsNotHandled() throws RemoteException {
        Parcel data = Parcel.obtain();
        // The correct token is written by hand so that only the unknown code 7 differs.
        data.writeInterfaceToken(DESCRIPTOR);
        assertFalse(stub.transact(7, data, Parcel.obtain(), 0));
    }
}
