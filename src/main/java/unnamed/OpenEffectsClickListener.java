/*
 * Starts the FX activity on each click, using the owner's activity as the context and putting no
 * extras on the intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanrodex.reeqplayer.FX;

class OpenEffectsClickListener implements View.OnClickListener {
    private ActivitySetupRunnable owner;

    OpenEffectsClickListener(ActivitySetupRunnable owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        Intent i = new Intent(owner.activity, FX.class);
        owner.activity.startActivity(i);
    }
}
