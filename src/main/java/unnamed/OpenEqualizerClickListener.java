/*
 * Starts the EQ activity on each click, using the owner's activity as the context and putting no
 * extras on the intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanrodex.reeqplayer.EQ;

class OpenEqualizerClickListener implements View.OnClickListener {
    private ActivitySetupRunnable owner;

    OpenEqualizerClickListener(ActivitySetupRunnable owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        Intent x = new Intent(owner.activity, EQ.class);
        owner.activity.startActivity(x);
    }
}
