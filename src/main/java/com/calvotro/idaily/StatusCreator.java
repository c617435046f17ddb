/*
 * Rebuilds a Status from its safe-parcel form: fields are read by id until the object's end,
 * unknown ids are skipped, and any missing field keeps its default of 0 or null.
 */
package com.calvotro.idaily;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        PendingIntent pendingIntent = null;
        // Gives the parcel position where this object's data ends, which bounds the loop below.
        int end = SafeParcelHelper.validateObjectHeader(parcel);
        String statusMessage = null;
        int versionCode = 0;
        int statusCode = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each header are the field id; the whole header goes to the
            // helpers so they can read the rest of the field.
            switch (65535 & header) {
                case 1:
                    statusCode = SafeParcelHelper.readInt(parcel, header);
                    break;
                case 2:
                    statusMessage = SafeParcelHelper.createString(parcel, header);
                    break;
                case 3:
                    pendingIntent = (PendingIntent) SafeParcelHelper.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 1000:
                    versionCode = SafeParcelHelper.readInt(parcel, header);
                    break;
                default:
                    // Skipping instead of failing lets parcels carrying extra fields still be
                    // read.
                    SafeParcelHelper.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelHelper.ensureAtEnd(parcel, end);
        return new Status(versionCode, statusCode, statusMessage, pendingIntent);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new Status[size];
    }
}
