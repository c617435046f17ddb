/*
 * A Parcelable result channel: writing it to a parcel sends a binder, and the receiving side
 * rebuilds an interface to that binder, so results sent from another process come back to onResult
 * here. onResult does nothing unless a subclass overrides it.
 */
package com.calvotro.idaily;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.IResultReceiver;

@SuppressLint("BanParcelableUsage")
public class ResultReceiver implements Parcelable {
    public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>() {
        public ResultReceiver createFromParcel(Parcel in) {
            return new ResultReceiver(in);
        }

        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };

    /**
     * Always null, so send calls onResult directly on whichever thread called send.
     */
    public final Handler mHandler = null;
    public IResultReceiver mReceiver;

    public void onResult(int resultCode, Bundle resultData) {
    }

    @Override
    public int describeContents() {
        // No file descriptors are flattened into the parcel.
        return 0;
    }

    public class Stub extends IResultReceiver.Stub {
        public Stub() {
        }

        @Override
        public void send(int resultCode, Bundle resultData) {
            Handler handler = ResultReceiver.this.mHandler;
            if (handler != null) {
                handler.post(ResultReceiver.this.new ResultRunnable(resultCode, resultData));
            } else {
                ResultReceiver.this.onResult(resultCode, resultData);
            }
        }
    }

    public class ResultRunnable implements Runnable {
        public final int mResultCode;
        public final Bundle mResultData;

        public ResultRunnable(int resultCode, Bundle resultData) {
            this.mResultCode = resultCode;
            this.mResultData = resultData;
        }

        @Override // java.lang.Runnable
        public void run() {
            ResultReceiver.this.onResult(this.mResultCode, this.mResultData);
        }
    }

    public ResultReceiver(Parcel in) {
        // The rebuilt object holds a remote proxy, or the local stub itself when the binder lives
        // in this process.
        this.mReceiver = IResultReceiver.Stub.asInterface(in.readStrongBinder());
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // Synchronized so that concurrent writes create only one Stub; every later write sends
        // that same binder.
        synchronized (this) {
            if (this.mReceiver == null) {
                this.mReceiver = new Stub();
            }
            dest.writeStrongBinder(this.mReceiver.asBinder());
        }
    }
}
