/*
 * An Activity subclass whose only addition is a package-visible fragment manager field.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;

/**
 * The activity that hosts HostedFragments and lends them its fragment manager.
 */
public class FragmentHost extends Activity {

    FragmentManager fragmentManager;
}
