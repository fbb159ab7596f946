/*
 * Opens a chooser over apps that handle mailto:, with a new message whose subject is the app name.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanrodex.reeqplayer.Lic;
import com.lanrodex.reeqplayer.R;

/**
 * Opens a new mail about the app; the user's mail app fills in the address.
 */
public class ContactClickListener implements View.OnClickListener {
    private Lic owner;

    public ContactClickListener(Lic owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // A bare mailto: URI names no recipient. ACTION_SENDTO with it matches mail apps, and the
        // address field starts empty.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        mail.putExtra(Intent.EXTRA_SUBJECT, owner.getString(R.string.app_name));
        // The chooser is titled with R.string.player_contact, and the activity that owns it starts
        // it.
        owner.startActivity(Intent.createChooser(mail, owner.getString(R.string.player_contact)));
    }
}
