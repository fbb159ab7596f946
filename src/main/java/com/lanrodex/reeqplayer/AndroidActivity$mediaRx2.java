/*
 * Routes media-control broadcasts to the player by clicking AndroidActivity's static prevButton,
 * playButton and nextButton, so each action runs whatever those buttons' click handlers do. It
 * handles two kinds of intent: notification actions, which carry a number in notif_action_extra,
 * and ACTION_MEDIA_BUTTON intents, which carry a KeyEvent from a headset or media key.
 */
package com.lanrodex.reeqplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class AndroidActivity$mediaRx2 extends BroadcastReceiver {

	public AndroidActivity$mediaRx2() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Nothing runs unless AndroidActivity.appRunning is true and prevButton, playButton and
		// nextButton are all set. A notification or key press that arrives earlier is dropped.
		if (AndroidActivity.appRunning && AndroidActivity.prevButton != null
				&& AndroidActivity.playButton != null && AndroidActivity.nextButton != null) {

			String intentAction;

			try {
				intentAction = intent.getAction();

				if("notif_action".equals(intentAction)) {

					// A missing extra reads as 0 and falls to default, so nothing happens; 1, 2
					// and 3 press previous, play and next.
					switch(intent.getIntExtra("notif_action_extra", 0)) {
					
					case 1:

						AndroidActivity.prevButton.callOnClick();

						break;

					case 2:

						AndroidActivity.playButton.callOnClick();

						break;

					case 3:

						AndroidActivity.nextButton.callOnClick();

						break;
						
					case 4:

						// Action 4 touches no button and only sends a broadcast with a fixed
						// action string.
						context.sendBroadcast(new Intent("fis9pl"));

						break;
						
					default:

						break;

					}

				} else if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {

					KeyEvent event = (KeyEvent) intent.getExtras( ).get(Intent.EXTRA_KEY_EVENT);

					// Only the key-down half of each press acts, and the matching ACTION_UP is
					// ignored, so one press is handled once.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {

						switch (event.getKeyCode()) {

						case KeyEvent.KEYCODE_HEADSETHOOK:

							AndroidActivity.playButton.callOnClick();

							break;

						case KeyEvent.KEYCODE_MEDIA_PREVIOUS:

							AndroidActivity.prevButton.callOnClick();

							break;

						case KeyEvent.KEYCODE_MEDIA_NEXT:

							AndroidActivity.nextButton.callOnClick();

							break;

						// Stop is the one key that long-presses play; the play, pause, play/pause
						// and headset-hook keys all send the same short click.
						case KeyEvent.KEYCODE_MEDIA_STOP:

							AndroidActivity.playButton.performLongClick();

							break;

						case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:

							AndroidActivity.playButton.callOnClick();

							break;

						case KeyEvent.KEYCODE_MEDIA_PAUSE:

							AndroidActivity.playButton.callOnClick();

							break;

						case KeyEvent.KEYCODE_MEDIA_PLAY:

							AndroidActivity.playButton.callOnClick();
							
							break;

						default: 

							break;

						}

					}

				}

			}catch(NullPointerException exception) {

				// A missing extras bundle or key event ends here, so the trace is printed and the
				// broadcast is otherwise ignored.
				exception.printStackTrace();

			}

		}

	}

}
