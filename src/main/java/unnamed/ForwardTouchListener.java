/*
 * Hands each touch straight to the touched view while blocking parent interception from touch-down
 * on.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lanrodex.reeqplayer.EQ;

public class ForwardTouchListener implements View.OnTouchListener {

	public ForwardTouchListener(EQ equalizerActivity) {
	}
	
	@Override
	public boolean onTouch(View eqTouch, MotionEvent m) {
		if (m.getAction() == MotionEvent.ACTION_DOWN) {
			eqTouch.getParent().requestDisallowInterceptTouchEvent(true);
		}
		eqTouch.onTouchEvent(m);
		// Returning true consumes every event, including ones the view ignores.
		return true;
	}
}
