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

		// Nothing runs unless AndroidActivity.s is true and a, b and c are all set. A notification
		// or key press that arrives earlier is dropped.
		if (AndroidActivity.s && AndroidActivity.c != null
				&& AndroidActivity.a != null && AndroidActivity.b != null) {

			String intentAction;

			try {
				intentAction = intent.getAction();

				if("notif_action".equals(intentAction)) {

					// Extra values 1 to 4 each map to one action. A missing extra reads as 0 and
					// does nothing.
					switch(intent.getIntExtra("notif_action_extra", 0)) {
					
					case 1:

						AndroidActivity.c.callOnClick();

						break;

					case 2:

						AndroidActivity.a.callOnClick();

						break;

					case 3:

						AndroidActivity.b.callOnClick();

						break;
						
					case 4:

						context.sendBroadcast(new Intent("fis9pl"));

						break;
						
					default:

						break;

					}

				} else if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {

					// A missing extras bundle or key event throws NullPointerException, which is
					// caught below, so the broadcast is ignored.
					KeyEvent event = (KeyEvent) intent.getExtras( ).get(Intent.EXTRA_KEY_EVENT);

					// Only key-down is handled, so each press acts once and the matching key-up
					// does nothing.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {

						switch (event.getKeyCode()) {

						case KeyEvent.KEYCODE_HEADSETHOOK:

							AndroidActivity.a.callOnClick();

							break;

						case KeyEvent.KEYCODE_MEDIA_PREVIOUS:

							AndroidActivity.c.callOnClick();

							break;

						case KeyEvent.KEYCODE_MEDIA_NEXT:

							AndroidActivity.b.callOnClick();

							break;

						case KeyEvent.KEYCODE_MEDIA_STOP:

							AndroidActivity.a.performLongClick();

							break;

						case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:

							AndroidActivity.a.callOnClick();

							break;

						case KeyEvent.KEYCODE_MEDIA_PAUSE:

							AndroidActivity.a.callOnClick();

							break;

						case KeyEvent.KEYCODE_MEDIA_PLAY:

							AndroidActivity.a.callOnClick();
							
							break;

						default: 

							break;

						}

					}

				}

			}catch(NullPointerException exception) {

				exception.printStackTrace();

			}

		}

	}

}
