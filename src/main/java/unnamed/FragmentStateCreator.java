/*
 * Rebuilds FragmentState objects through their Parcel constructor, and makes arrays of the
 * requested size for Parcelable unmarshalling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class FragmentStateCreator implements Parcelable.Creator<FragmentState> {

    @Override
    public FragmentState createFromParcel(Parcel in) {
        return new FragmentState(in);
    }

    @Override
    public FragmentState[] newArray(int size) {
        return new FragmentState[size];
    }
}
