/*
 * Holds the fragment fields that FragmentState copies, and creates instances by class name through
 * reflection. index starts at -1 until setIndex assigns one.
 */
package unnamed;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;

/**
 * The fields of a hosted fragment that FragmentState saves and restores.
 */
public class HostedFragment {

    int index = -1;
    boolean fromLayout;
    int frameId;
    int parentId;
    String tag;
    boolean hidden;
    boolean detached;
    boolean restored;
    Bundle arguments;
    Bundle savedFragmentState;
    FragmentManager fragmentManager;

    /**
     * Creates the named class through its public no-argument constructor and gives it the
     * arguments.
     */
    public static HostedFragment instantiate(Context context, String className, Bundle arguments) {
        // Any failure, including a failed cast when the loaded class is not a HostedFragment, is
        // rethrown as a RuntimeException naming the class.
        try {
            HostedFragment fragment = (HostedFragment) context.getClassLoader().loadClass(className).newInstance();
            fragment.arguments = arguments;
            return fragment;
        } catch (Exception e) {
            throw new RuntimeException("Unable to instantiate fragment " + className, e);
        }
    }

    final void setIndex(int index, HostedFragment parent) {
        this.index = index;
    }
}
