package com.lanrodex.reeqplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Vertical seek bar. It is measured, sized and drawn with width and height swapped, and a touch at
 * the top maps to max while the bottom maps to 0.
 */
public class SeekBar extends android.widget.SeekBar {

    private OnSeekBarChangeListener changeListener;

    /**
     * Instantiates a new vertical seek bar.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     * @param defStyle
     *            the def style
     */
    public SeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Instantiates a new vertical seek bar.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new vertical seek bar.
     * 
     * @param context
     *            the context
     */
    public SeekBar(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 degrees lays the bar along the view's height. The translate by
        // -getHeight() brings the rotated drawing back into view.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs go in swapped and the result is swapped back, so a tall, narrow view measures
        // as a wide, short bar for the parent.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The parent receives the size swapped to match the rotated drawing.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public  boolean onTouchEvent(MotionEvent event) {

    	try {

    		// A disabled bar consumes no touches. A NullPointerException, such as one from an
    		// unset listener, also returns false.
    		if(isEnabled())

    			switch (event.getAction()) {

    			case MotionEvent.ACTION_DOWN:

    				super.onTouchEvent(event);
    				changeListener.onStartTrackingTouch(this);
    				setPressed(true);

    				// falls through to update the progress at the touch point

    			case MotionEvent.ACTION_MOVE:

    				// Y counts down from the top, so it is inverted. With max 20, height 200 and y
    				// 50, the result is 20 - 5 = 15.
    				int i = (int) (getMax() - getMax() * event.getY() / getHeight());

    				// Ensure progress stays within boundaries
    				if (i < 0) 

    					i = 0;
    				if (i > getMax()) 

    					i = getMax();

    				// Draw progress
    				setProgress(i);

    				// Notify listener
    				changeListener.onProgressChanged(this, i,true);
    				onSizeChanged(getWidth(), getHeight(), 0, 0);

    				break;

    			case MotionEvent.ACTION_UP:

    				changeListener.onStopTrackingTouch(this);
    				setPressed(false);
    				requestLayout();

    				break;

    			case MotionEvent.ACTION_CANCEL:

    				break;

    			}

    		else

    			return false;

    	} catch (NullPointerException exception) {

    		return false;

    	}

    	return true;

    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        // The listener is kept here and never given to the parent, so all change reports come from
        // this class.
        this.changeListener = onSeekBarChangeListener;
    }

    @Override
    public void setProgress(int progress) {

    	// Every call reports to the listener with fromUser false, with the progress the bar holds
    	// after clamping to 0..max. onTouchEvent then reports the same value again with true, so
    	// each move is heard twice.
    	super.setProgress(progress);
    	onSizeChanged(getWidth(), getHeight(), 0, 0);

    	if (changeListener != null) {

    		changeListener.onProgressChanged(this, getProgress(), false);

    	}

    }

}
