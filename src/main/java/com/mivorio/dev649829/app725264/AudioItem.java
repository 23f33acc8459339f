/*
 * Declares a parcelable item that writes no fields into its parcel.
 */
package com.mivorio.dev649829.app725264;

import android.os.Parcel;
import android.os.Parcelable;

/** The item the audio service plays. */
public class AudioItem implements Parcelable {
    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
