/*
 * Serves the window binder interface on the receiving side. For each known transaction code it
 * checks the interface token, then reads the arguments off the parcel in the order the caller
 * wrote them and drops them, writing nothing back. The descriptor query is answered here, and any
 * other code goes to Binder.
 */
package com.kk.locker.config;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.view.DragEvent;

public abstract class IWindow$Stub extends Binder implements IWindow
{
	private static final String DESCRIPTOR = "com.kk.locker.config.IWindow";

	public IWindow$Stub()
	{
		// Registers this object under the descriptor, so a queryLocalInterface call in the same
		// process with that descriptor returns this object instead of a proxy.
		attachInterface(this, DESCRIPTOR);
	}

	// Every known transaction only consumes its arguments from the parcel.
	@Override
	public boolean onTransact(
			int code,
			Parcel data,
			Parcel reply,
			int flags)
			throws RemoteException
	{
		switch (code)
		{
		case 1:
			// enforceInterface throws a SecurityException when the parcel's leading token is not
			// this descriptor, so a mismatched caller fails before any argument is read.
			data.enforceInterface(DESCRIPTOR);
			data.readString();
			data.readString();
			// Each optional parcelable is preceded by an int flag: nonzero means the object
			// follows, and zero means it was null and nothing more is read for it.
			if (data.readInt() != 0)
				ParcelFileDescriptor.CREATOR.createFromParcel(data);
			return true;
		case 2:
			data.enforceInterface(DESCRIPTOR);
			if (data.readInt() != 0)
				Rect.CREATOR.createFromParcel(data);
			if (data.readInt() != 0)
				Rect.CREATOR.createFromParcel(data);
			if (data.readInt() != 0)
				Rect.CREATOR.createFromParcel(data);
			if (data.readInt() != 0)
				Rect.CREATOR.createFromParcel(data);
			data.readInt();
			if (data.readInt() != 0)
				Configuration.CREATOR.createFromParcel(data);
			return true;
		case 3:
			data.enforceInterface(DESCRIPTOR);
			data.readInt();
			data.readInt();
			return true;
		case 4:
			data.enforceInterface(DESCRIPTOR);
			data.readInt();
			return true;
		case 5:
			data.enforceInterface(DESCRIPTOR);
			return true;
		case 6:
			data.enforceInterface(DESCRIPTOR);
			data.readInt();
			return true;
		case 7:
			data.enforceInterface(DESCRIPTOR);
			data.readInt();
			data.readInt();
			return true;
		case 8:
			data.enforceInterface(DESCRIPTOR);
			data.readString();
			return true;
		case 9:
			data.enforceInterface(DESCRIPTOR);
			data.readFloat();
			data.readFloat();
			data.readFloat();
			data.readFloat();
			data.readInt();
			return true;
		case 10:
			data.enforceInterface(DESCRIPTOR);
			data.readString();
			data.readInt();
			data.readInt();
			data.readInt();
			if (data.readInt() != 0)
				Bundle.CREATOR.createFromParcel(data);
			data.readInt();
			return true;
		case 11:
			data.enforceInterface(DESCRIPTOR);
			if (data.readInt() != 0)
				DragEvent.CREATOR.createFromParcel(data);
			return true;
		case 12:
			data.enforceInterface(DESCRIPTOR);
			data.readInt();
			data.readInt();
			data.readInt();
			data.readInt();
			return true;
		case 13:
			data.enforceInterface(DESCRIPTOR);
			return true;
		case IBinder.INTERFACE_TRANSACTION:
			// interface descriptor query
			reply.writeString(DESCRIPTOR);
			return true;
		default:
			return super.onTransact(code, data, reply, flags);
		}
	}
}
