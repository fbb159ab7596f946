/*
 * Parcelable snapshot of a HostedFragment's class name, index, layout ids, tag, flags, arguments
 * and saved state. It is built either from a live fragment or from a Parcel read in exactly the
 * order writeToParcel writes. instantiate later turns the snapshot back into a fragment, caches it
 * and copies every stored field onto it.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

final class FragmentState implements Parcelable {

    private String className;
    private int index;
    private boolean fromLayout;
    private int frameId;
    private int parentId;
    private String tag;
    private boolean hidden;
    private boolean detached;
    private Bundle arguments;
    Bundle savedState;

    HostedFragment fragment;

    /**
     * Reads must stay in the same order and types as writeToParcel; booleans travel as ints, where
     * any nonzero value reads back as true.
     */
    public FragmentState(Parcel in) {
        className = in.readString();
        index = in.readInt();
        fromLayout = in.readInt() != 0;
        frameId = in.readInt();
        parentId = in.readInt();
        tag = in.readString();
        hidden = in.readInt() != 0;
        detached = in.readInt() != 0;
        arguments = in.readBundle();
        savedState = in.readBundle();
    }

    /**
     * savedState is not taken from the fragment here; the field is package-visible so it can be
     * filled in separately before parcelling.
     */
    public FragmentState(HostedFragment frag) {
        className = frag.getClass().getName();
        index = frag.index;
        fromLayout = frag.fromLayout;
        frameId = frag.frameId;
        parentId = frag.parentId;
        tag = frag.tag;
        hidden = frag.hidden;
        detached = frag.detached;
        arguments = frag.arguments;
    }

    /**
     * The first call builds and caches the fragment, and later calls return that same object
     * without reapplying the state.
     */
    public HostedFragment instantiate(FragmentHost activity, HostedFragment parent) {
        if (fragment != null) {
            return fragment;
        }

        // Setting the host's class loader on both bundles lets parcelled app classes inside them
        // be resolved when they are unpacked.
        if (arguments != null) {
            arguments.setClassLoader(activity.getClassLoader());
        }

        fragment = HostedFragment.instantiate(activity, className, arguments);

        if (savedState != null) {
            savedState.setClassLoader(activity.getClassLoader());
            fragment.savedFragmentState = savedState;
        }
        fragment.setIndex(index, parent);
        fragment.fromLayout = fromLayout;
        // The rebuilt fragment is marked as restored and then given the same frame, parent, tag
        // and visibility flags it had when snapshotted.
        fragment.restored = true;
        fragment.frameId = frameId;
        fragment.parentId = parentId;
        fragment.tag = tag;
        fragment.hidden = hidden;
        fragment.detached = detached;
        fragment.fragmentManager = activity.fragmentManager;

        return fragment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeInt(index);
        dest.writeInt(fromLayout ? 1 : 0);
        dest.writeInt(frameId);
        dest.writeInt(parentId);
        dest.writeString(tag);
        dest.writeInt(hidden ? 1 : 0);
        dest.writeInt(detached ? 1 : 0);
        dest.writeBundle(arguments);
        dest.writeBundle(savedState);
    }
    
    /**
     * Parcelable requires this static CREATOR field; FragmentStateCreator is what rebuilds
     * instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR
    = new FragmentStateCreator();
}
