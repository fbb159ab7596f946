/*
 * Handles broadcasts for a player activity and does nothing once the activity is null or
 * finishing. A broadcast carrying the app's own action string closes the activity. Wired headset
 * plug events can stop or start playback by clicking the shared play button, each guarded by a
 * preference. Bluetooth link events go to the activity's connection handler with a connected flag.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrodex.reeqplayer.AndroidActivity;

public class HeadsetReceiver extends BroadcastReceiver {

    private AndroidActivity activity;

    public HeadsetReceiver(AndroidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (activity != null) {
            if (!activity.isFinishing()) {
                String intentAction = intent.getAction();
                if ("fis9pl".equals(intentAction)) {

                    activity.finish();
                } else {
                    if (Intent.ACTION_HEADSET_PLUG.equals(intentAction)) {
                        // A missing "state" extra gives -1, which matches no case, so the event is
                        // ignored.
                        switch (intent.getIntExtra("state", -1)) {
                            case 0://on unplug
                                if (AndroidActivity.getPrefs(activity).getBoolean("isPlugOut", false) && AndroidActivity.callIsAnyPlaying(activity)) {
                                    // No click happens while Bluetooth A2DP output is on, so
                                    // unplugging a wired headset leaves that playback running.
                                    if (!AndroidActivity.getAudioManager(activity).isBluetoothA2dpOn())
                                        AndroidActivity.playButton.callOnClick();
                                }
                                break;
                            case 1://on plug
                                // Only clicks play when nothing is playing, so plugging in during
                                // playback changes nothing.
                                if (AndroidActivity.getPrefs(activity).getBoolean("isPlugIn", false) && !AndroidActivity.callIsAnyPlaying(activity)) {
                                    AndroidActivity.playButton.callOnClick();
                                }
                                break;
                        }
                    } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intentAction)) {
                        AndroidActivity.handleBluetoothConnection(activity, intent, true);
                    } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intentAction)) {
                        AndroidActivity.handleBluetoothConnection(activity, intent, false);
                    }
                }
            }
        }
    }

}
