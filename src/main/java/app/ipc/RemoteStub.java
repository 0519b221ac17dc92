package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {

    /**
     * Creates a binder that registers itself as the local implementation.
     *
     * @param descriptor This is the IPC interface that this class implements.
     */
    protected RemoteStub(String descriptor) {
        // Lets queryLocalInterface with this descriptor return this object when caller and stub
        // share a process.
        this.attachInterface(this, descriptor);
    }

    /**
     * This method is invoked by the IPC system. Codes above the user range get the default handling first;
     * user codes must carry this interface's token. Everything else goes to onCustomTransact.
     */
    @Override
    public final boolean onTransact(int requestCode, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (requestCode > LAST_CALL_TRANSACTION) {
            // System codes that the base Binder does not handle still fall through to
            // onCustomTransact, without a token check.
            if (super.onTransact(requestCode, data, reply, flags)) {
                return true;
            }
        } else {
            // First, we make sure that the caller is calling the correct interface
            data.enforceInterface(getInterfaceDescriptor());
        }

        return onCustomTransact(requestCode, data, reply, flags);
    }

    protected boolean onCustomTransact(int requestCode, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any code a subclass does not handle reports false, meaning not handled.
        return false;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
