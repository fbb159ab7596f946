/*
 * Click handler that builds an AlertDialog on the Lic activity, showing the licence title and
 * terms strings with a single OK button.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.lanrodex.reeqplayer.Lic;
import com.lanrodex.reeqplayer.R;

/**
 * Shows the licence terms in a dialog over the About screen.
 */
public class LicenseClickListener implements View.OnClickListener {
    private Lic owner;

    public LicenseClickListener(Lic owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // With a null button listener, OK only closes the dialog.
        new AlertDialog.Builder(owner).setTitle(R.string.player_license)
                .setMessage(R.string.player_license_terms).setPositiveButton(android.R.string.ok, null).show();
    }
}
