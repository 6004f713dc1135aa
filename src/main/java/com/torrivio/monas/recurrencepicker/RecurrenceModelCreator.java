/*
 * Recreates RecurrenceModel instances from a Parcel and allocates RecurrenceModel arrays for
 * Android's Parcelable unmarshalling.
 */
package com.torrivio.monas.recurrencepicker;

import android.os.Parcel;
import android.os.Parcelable;

final class RecurrenceModelCreator implements Parcelable.Creator {
    RecurrenceModelCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new RecurrenceModel(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        // Array elements start null and are filled by the caller.
        return new RecurrenceModel[size];
    }
}
