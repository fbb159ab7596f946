/*
 * Gives a scrolling view every touch event directly, asking its parent at touch-down not to
 * intercept the rest of the gesture.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lanrodex.reeqplayer.EQ;

public class ScrollTouchListener implements View.OnTouchListener { 
	
	public ScrollTouchListener(EQ equalizerActivity) {
	}
	
	@Override
	public boolean onTouch(View scroll, MotionEvent m) { 
		if (m.getAction() == MotionEvent.ACTION_DOWN) {
			scroll.getParent().requestDisallowInterceptTouchEvent(true);
		}
		scroll.onTouchEvent(m);
		return true;
	}
}
