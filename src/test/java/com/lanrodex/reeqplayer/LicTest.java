/*
 * Builds the Lic activity under Robolectric and checks that its licence and contact fields show
 * their string resources. Tapping the licence must open a dialog showing the terms. Tapping
 * contact must start a chooser that wraps a mailto SENDTO intent whose subject is the app name.
 */
package com.lanrodex.reeqplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LicTest {

    @Test
    public void aboutScreenShowsLicenceAndContact() {
        Lic lic = Robolectric.buildActivity(Lic.class).setup().get();
        TextView license = lic.findViewById(R.id.player_license);
        TextView contact = lic.findViewById(R.id.player_contact);
        assertEquals(lic.getString(R.string.player_license), license.getText().toString());
        assertEquals(lic.getString(R.string.player_contact), contact.getText().toString());

        license.performClick();
        // Returns the most recently created dialog, so this lookup has to follow the click.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(lic.getString(R.string.player_license_terms),
                shadowOf(dialog).getMessage().toString());

        contact.performClick();
        Intent chooser = shadowOf(lic).getNextStartedActivity();
        // The activity started is the chooser; the mail intent travels inside its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(lic.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
