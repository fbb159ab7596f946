/*
 * Sets several faders with one drag: each move turns finger height into a level and applies it to
 * every fader under the finger, then saves the checked preset's levels.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lanrodex.reeqplayer.EQ;

public class LevelSliderTouchListener implements android.view.View.OnTouchListener {

	private EQ equalizer;
	
	public LevelSliderTouchListener(EQ equalizerActivity) {
		equalizer = equalizerActivity;
	}
	
	private int touchX;
	
	@Override
	public boolean onTouch(View sliderRoot, MotionEvent m) {
		sliderRoot.getParent().requestDisallowInterceptTouchEvent(true); 
		if (m.getAction() == MotionEvent.ACTION_MOVE) {
			// map the touch height to a slider level
			int level = 32 - (int) (32.0F * m.getY() / EQ.getFaders(equalizer)[0].getMeasuredHeight());
			
			touchX = (int) m.getX();
			for (int i = 0; i < EQ.getBandCount(equalizer); i++) {
				// A finger within 10 px of a fader's left or right edge leaves that fader
				// unchanged.
				if ((touchX > (EQ.getFaders(equalizer)[i].getLeft() + 10)) && (touchX < (EQ.getFaders(equalizer)[i].getRight() - 10))) {
					// E.g. on a 320 px fader, y = 160 gives 32 - 16 = 16, applied as progress 18.
					EQ.getFaders(equalizer)[i].setProgress(level + 2);
				}
			}
			
			// save the levels of the checked preset
			EQ.invokeSavePresetLevels(equalizer, "levels" + EQ.presetList.getCheckedItemPosition());
			
			return true;
		}
		return true;
	}
}
