package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side base for calls to a remote binder interface.
 */
public class RemoteProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    /**
     * Sends data and returns the reply. Data is always recycled here, so callers must not touch it
     * afterwards. Callers own the returned reply and must recycle it.
     */
    protected final Parcel transact(int requestCode, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();

        try {
            // Flags 0 makes this a synchronous call that waits for the reply.
            binder.transact(requestCode, data, reply, 0);
            // This can throw an exception if something goes awry on
            // the remote end, simply forward it along
            reply.readException();
        } catch (RuntimeException iae) {
            // readException rethrows remote failures as runtime exceptions, and the reply is
            // recycled before they are passed on.
            reply.recycle();
            throw iae;
        } finally {
            data.recycle();
        }

        return reply;
    }

    /**
     * Creates a new parcel and writing the standard interface
     * token to it.  This *must* be called before writing any data
     * onto the stream.
     */
    protected final Parcel newRequestParcel() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(descriptor);
        return request;
    }

    /**
     * Wraps the remote binder that calls are sent to.
     *
     * @param binder     the remote binder
     * @param descriptor the interface token written to each request
     */
    protected RemoteProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

}
