/*
 * Flips a view's selected state on each touch-down and consumes every touch event, so the view's
 * own touch handling never runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lanrodex.reeqplayer.EQ;

public class SelectToggleTouchListener 
	implements android.view.View.OnTouchListener {

	public SelectToggleTouchListener(EQ equalizerActivity) {
	}
	
	@Override 
	public boolean onTouch(View select, MotionEvent m) {
		switch (m.getAction()) {
        case MotionEvent.ACTION_DOWN: 
        	// toggle the selection on touch down
        	if (select.isSelected()) select.setSelected(false); else select.setSelected(true);
        	break;
        default:
        	break;
		}

		return true; 
	}
}
