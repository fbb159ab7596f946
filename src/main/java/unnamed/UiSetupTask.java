/*
 * Performs the one-time setup of the equalizer screen: it sizes the root layout, creates a
 * visualizer on the output mix if none exists, fills the preset name list, finds every control and
 * registers the activity as its listener, then centres the eleven faders and resizes labels,
 * sliders and the preset list from measured view sizes. Every view it finds goes back into the
 * activity's static setters and arrays, which the other listeners later read. Sizing acts only on
 * positive measured sizes, so before a layout pass the XML sizes stay. It ends by restoring the
 * startup state and, if allowed, releasing orientation.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanrodex.reeqplayer.EQ;
import com.lanrodex.reeqplayer.R;

import java.util.Locale;

/**
 * Keeps no state besides the activity; everything it finds or builds is stored on the activity.
 */
public class UiSetupTask implements Runnable { 
	
		private EQ equalizer;
		
		public UiSetupTask(EQ equalizerActivity) {
			this.equalizer = equalizerActivity;
		}
		
		/**
		 * Order matters: the fader, name and value arrays, the reset button and the plus label are
		 * all found before the sizing loop measures them.
		 */
		@SuppressWarnings({ "deprecation" })
		@Override
		public void run() { 
	    	
			// stretch the root layout to the screen width unless in multi-window mode
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				// isInMultiWindowMode exists from API 24, hence the version test; in split screen
				// the root keeps its layout width.
				if (!equalizer.isInMultiWindowMode()) {						
					// E.g. a 1080 by 2340 portrait display forces the root to 1080 px wide.
					EQ.getRootLayout(equalizer).getLayoutParams().width = equalizer.getResources().getDisplayMetrics().widthPixels;				
				}
			}
			else {
				// Older versions have no split screen, so the width is always forced.
				EQ.getRootLayout(equalizer).getLayoutParams().width = equalizer.getResources().getDisplayMetrics().widthPixels;								
			}
			
	    	// initialize a visualizer
	    	if (EQ.getVisualizer(equalizer) == null) {
				// On failure the error is only logged and the visualizer stays null, so readers
				// such as the peak meter must cope with null; the narrower
				// UnsupportedOperationException catch must precede its RuntimeException superclass
				// or the code will not compile.
				try {
					// Session 0 attaches the visualizer to the global output mix rather than one
					// player.
					EQ.setVisualizer(equalizer, new Visualizer(0));					
				} catch (UnsupportedOperationException e) {
					e.printStackTrace();
					
				} catch (RuntimeException e1) {
					e1.printStackTrace();
				}
	    	}
			
			EQ.invokeSaveGainState(equalizer);
			
			// Names are appended to the existing list, so it must be empty here or every entry
			// would appear twice.
			for (int i = 0; i < equalizer.presetTitles.length; i++) {
				if (i < 6) { // preload 6 custom preset labels from prefs
					// E.g. index 2 shows the stored customSet2 name, or Custom 3 if never renamed;
					// the rename dialog writes these same keys.
					EQ.getPresetNames(equalizer).add(EQ.getPrefs(equalizer).getString("customSet" + i, "Custom " + (i+1)));
				}
				else { // predefined preset labels in upper case
					EQ.getPresetNames(equalizer).add
					(equalizer.presetTitles[i].toUpperCase(Locale.ENGLISH));
				}
			}
			
	    	// find the preset list view
	    	EQ.presetList = (ListView) equalizer.findViewById(R.id.lvEQ);
	    	
	    	// set up the list view of available presets and allow selecting a single item
	    	EQ.presetList.setAdapter(new PresetListAdapter(equalizer, EQ.getPresetNames(equalizer)));
	    	// The activity itself receives item clicks and long clicks for the whole list.
	    	EQ.presetList.setOnItemClickListener(equalizer);
	    	EQ.presetList.setOnItemLongClickListener(equalizer);
			// Single choice keeps one checked row, whose position the other listeners use to build
			// keys such as levels3.
			EQ.presetList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			
			// set up enable checkbox
			EQ.setEnableCheckBox(equalizer, (CheckBox) equalizer.findViewById(R.id.enabled));    
			// From here on every control registers the same activity, so its one callback receives
			// all of them and must tell them apart by view.
			EQ.getEnableCheckBox(equalizer).setOnCheckedChangeListener(equalizer);

			// set up reset button
			EQ.setResetButton(equalizer, (TextView) equalizer.findViewById(R.id.reset1));
			// The reset view is measured in the sizing loop below, so it must be found first.
			EQ.getResetButton(equalizer).setOnClickListener(equalizer);   	
			
			EQ.setLinkButton(equalizer, (TextView) equalizer.findViewById(R.id.free1));
			EQ.getLinkButton(equalizer).setOnClickListener(equalizer);

			EQ.setGetSetButton(equalizer, (TextView) equalizer.findViewById(R.id.select1));
			EQ.getGetSetButton(equalizer).setOnClickListener(equalizer);
			
			EQ.setChain2Button(equalizer, (TextView) equalizer.findViewById(R.id.gap1));
			EQ.getChain2Button(equalizer).setOnClickListener(equalizer);
			
			EQ.setChain3Button(equalizer, (TextView) equalizer.findViewById(R.id.gap2));
			EQ.getChain3Button(equalizer).setOnClickListener(equalizer);
			
			EQ.setChain4Button(equalizer, (TextView) equalizer.findViewById(R.id.gap3));
			EQ.getChain4Button(equalizer).setOnClickListener(equalizer);
			
			EQ.setChain5Button(equalizer, (TextView) equalizer.findViewById(R.id.gap4));
			EQ.getChain5Button(equalizer).setOnClickListener(equalizer);
			
			EQ.setChainIncreaseButton(equalizer, (TextView) equalizer.findViewById(R.id.gap5));
			EQ.getChainIncreaseButton(equalizer).setOnClickListener(equalizer);
			
			EQ.setChainAlternateButton(equalizer, (TextView) equalizer.findViewById(R.id.gap6));
			EQ.getChainAlternateButton(equalizer).setOnClickListener(equalizer);
			
			EQ.setChainWaveButton(equalizer, (TextView) equalizer.findViewById(R.id.gap9));
			EQ.getChainWaveButton(equalizer).setOnClickListener(equalizer);
			
	        // setup step buttons
			EQ.setRaiseButton(equalizer, (ImageButton) equalizer.findViewById(R.id.step1));
			EQ.getRaiseButton(equalizer).setOnClickListener(equalizer);
			
			EQ.setLowerButton(equalizer, (ImageButton) equalizer.findViewById(R.id.step2));
			EQ.getLowerButton(equalizer).setOnClickListener(equalizer);
			
			EQ.setExpandButton(equalizer, (ImageButton) equalizer.findViewById(R.id.step3));
			EQ.getExpandButton(equalizer).setOnClickListener(equalizer);
			
			EQ.setCompressButton(equalizer, (ImageButton) equalizer.findViewById(R.id.step4));
			EQ.getCompressButton(equalizer).setOnClickListener(equalizer);
			
			EQ.setRotateLeftButton(equalizer, (ImageButton) equalizer.findViewById(R.id.stepL));
			EQ.getRotateLeftButton(equalizer).setOnClickListener(equalizer);
			
			EQ.setRotateRightButton(equalizer, (ImageButton) equalizer.findViewById(R.id.stepR));
			EQ.getRotateRightButton(equalizer).setOnClickListener(equalizer);

			// setup undo button
			EQ.setUndoButton(equalizer, (TextView) equalizer.findViewById(R.id.undo1));
			EQ.getUndoButton(equalizer).setOnClickListener(equalizer);
	    	
			// setup randomize button
			EQ.setRandomButton(equalizer, (TextView) equalizer.findViewById(R.id.rand1));
			EQ.getRandomButton(equalizer).setOnClickListener(equalizer);	
	    	
			// setup flip button
			EQ.setInvertButton(equalizer, (TextView) equalizer.findViewById(R.id.flip1));
			EQ.getInvertButton(equalizer).setOnClickListener(equalizer);	

			// setup bypass button
			EQ.setBypassButton(equalizer, (TextView) equalizer.findViewById(R.id.bypass1));
			EQ.getBypassButton(equalizer).setOnClickListener(equalizer);	
			
			// setup scale button
			EQ.setScaleButton(equalizer, (TextView) equalizer.findViewById(R.id.scale1));
			EQ.getScaleButton(equalizer).setOnClickListener(equalizer);
			// The plus and minus dB labels get no listener; the plus label's left edge anchors the
			// control-width measurement below.
			EQ.setPlusDbLabel(equalizer, (TextView) equalizer.findViewById(R.id.scale1a));
			EQ.setMinusDbLabel(equalizer, (TextView) equalizer.findViewById(R.id.scale1b));
			
			// setup link button
			EQ.setLinkAllButton(equalizer, (TextView) equalizer.findViewById(R.id.link1));
			EQ.getLinkAllButton(equalizer).setOnClickListener(equalizer);
			
			// setup chain buttons
			EQ.setChainModeButton(equalizer, (TextView) equalizer.findViewById(R.id.chain1));
			EQ.getChainModeButton(equalizer).setOnClickListener(equalizer);
	    	
			EQ.setChainTypeIcon(equalizer, (ImageView) equalizer.findViewById(R.id.chain2));
			EQ.getChainTypeIcon(equalizer).setOnClickListener(equalizer);
			
	        // setup abs button
			EQ.setAbsoluteButton(equalizer, (TextView) equalizer.findViewById(R.id.abs1));
			EQ.getAbsoluteButton(equalizer).setOnClickListener(equalizer);
			
	        // setup suspend button
			EQ.setSuspendButton(equalizer, (TextView) equalizer.findViewById(R.id.suspend1));
			EQ.getSuspendButton(equalizer).setOnClickListener(equalizer);
			
			EQ.setAutoButton(equalizer, (TextView) equalizer.findViewById(R.id.auto1));
			EQ.getAutoButton(equalizer).setOnClickListener(equalizer);
			
			EQ.setDrawButton(equalizer, (TextView) equalizer.findViewById(R.id.draw1));
			EQ.getDrawButton(equalizer).setOnClickListener(equalizer);
			
			EQ.setSelectiveLinkButton(equalizer, (TextView) equalizer.findViewById(R.id.slink1));
			EQ.getSelectiveLinkButton(equalizer).setOnClickListener(equalizer);
			
			EQ.setClearSelectionButton(equalizer, (TextView) equalizer.findViewById(R.id.slink3));
			EQ.getClearSelectionButton(equalizer).setOnClickListener(equalizer);
			
			// connect status labels
			EQ.setStatusLabel(equalizer, (TextView) equalizer.findViewById(R.id.currStatus));
			EQ.setModeLabel(equalizer, (TextView) equalizer.findViewById(R.id.currMode));
			EQ.setScaleLabel(equalizer, (TextView) equalizer.findViewById(R.id.currScale));
			EQ.setMeteringLabel(equalizer, (TextView) equalizer.findViewById(R.id.currMonitor));
			EQ.setPresetLabel(equalizer, (TextView) equalizer.findViewById(R.id.currPreset));
			
			// initialize the container layout
			EQ.setFadersLayout(equalizer, (RelativeLayout) equalizer.findViewById(R.id.linear2));
			
	        // setup peak metering
			EQ.setMeterToggle(equalizer, (TextView) equalizer.findViewById(R.id.monitor1));
			EQ.getMeterToggle(equalizer).setOnClickListener(equalizer);
			// The peak meter runnable rewrites this readout once a second while it keeps
			// reposting.
			EQ.setMeterReadout(equalizer, (TextView) equalizer.findViewById(R.id.eqPeak));
			
			// get references to band levels and configure value labels
			EQ.getFaders(equalizer)[0] = (SeekBar) equalizer.findViewById(R.id.seek1); 
			EQ.getFaderNames(equalizer)[0] = (TextView) equalizer.findViewById(R.id.freq1); 
			EQ.getFaderValues(equalizer)[0] = (TextView) equalizer.findViewById(R.id.lvl1);
			
			EQ.getFaders(equalizer)[1] = (SeekBar) equalizer.findViewById(R.id.seek2); 
			EQ.getFaderNames(equalizer)[1] = (TextView) equalizer.findViewById(R.id.freq2); 
			EQ.getFaderValues(equalizer)[1] = (TextView) equalizer.findViewById(R.id.lvl2);
	        
			EQ.getFaders(equalizer)[2] = (SeekBar) equalizer.findViewById(R.id.seek3); 
			EQ.getFaderNames(equalizer)[2] = (TextView) equalizer.findViewById(R.id.freq3); 
			EQ.getFaderValues(equalizer)[2] = (TextView) equalizer.findViewById(R.id.lvl3);
	        
			EQ.getFaders(equalizer)[3] = (SeekBar) equalizer.findViewById(R.id.seek4); 
			EQ.getFaderNames(equalizer)[3] = (TextView) equalizer.findViewById(R.id.freq4); 
			EQ.getFaderValues(equalizer)[3] = (TextView) equalizer.findViewById(R.id.lvl4);
	        
			EQ.getFaders(equalizer)[4] = (SeekBar) equalizer.findViewById(R.id.seek5); 
			EQ.getFaderNames(equalizer)[4] = (TextView) equalizer.findViewById(R.id.freq5); 
			EQ.getFaderValues(equalizer)[4] = (TextView) equalizer.findViewById(R.id.lvl5);
	        
			EQ.getFaders(equalizer)[5] = (SeekBar) equalizer.findViewById(R.id.seek6); 
			EQ.getFaderNames(equalizer)[5] = (TextView) equalizer.findViewById(R.id.freq6); 
			EQ.getFaderValues(equalizer)[5] = (TextView) equalizer.findViewById(R.id.lvl6);
	        
			EQ.getFaders(equalizer)[6] = (SeekBar) equalizer.findViewById(R.id.seek7); 
			EQ.getFaderNames(equalizer)[6] = (TextView) equalizer.findViewById(R.id.freq7); 
			EQ.getFaderValues(equalizer)[6] = (TextView) equalizer.findViewById(R.id.lvl7);
	        
			EQ.getFaders(equalizer)[7] = (SeekBar) equalizer.findViewById(R.id.seek8); 
			EQ.getFaderNames(equalizer)[7] = (TextView) equalizer.findViewById(R.id.freq8); 
			EQ.getFaderValues(equalizer)[7] = (TextView) equalizer.findViewById(R.id.lvl8);
	        
			EQ.getFaders(equalizer)[8] = (SeekBar) equalizer.findViewById(R.id.seek9); 
			EQ.getFaderNames(equalizer)[8] = (TextView) equalizer.findViewById(R.id.freq9); 
			EQ.getFaderValues(equalizer)[8] = (TextView) equalizer.findViewById(R.id.lvl9);
	        
			EQ.getFaders(equalizer)[9] = (SeekBar) equalizer.findViewById(R.id.seek10); 
			EQ.getFaderNames(equalizer)[9] = (TextView) equalizer.findViewById(R.id.freq10); 
			EQ.getFaderValues(equalizer)[9] = (TextView) equalizer.findViewById(R.id.lvl10);
	        
			// Index 10 takes the ids ending in 0, while ids 1 to 10 fill indices 0 to 9.
			EQ.getFaders(equalizer)[10] = (SeekBar) equalizer.findViewById(R.id.seek0); 
			EQ.getFaderNames(equalizer)[10] = (TextView) equalizer.findViewById(R.id.freq0); 
			EQ.getFaderValues(equalizer)[10] = (TextView) equalizer.findViewById(R.id.lvl0);

			// allocate the band gains
			EQ.setBandGains(equalizer, new Integer[EQ.getBandCount(equalizer)]);
			
			// Read once; it feeds the root width rule inside the loop.
			int screenHeight = equalizer.getResources().getDisplayMetrics().heightPixels;
					
			// declare and enable seek bar change listeners for every slider
	        for (int i = 0; i < 11; i++) {
	        	// Each band has its own try, so a missing view only skips the rest of that band's
	        	// steps.
	        	try {
	        		// populate static labels (frequencies) for equalizer faders
	        		EQ.getFaderNames(equalizer)[i].setText(EQ.getBandLabels(equalizer)[i] + "");
	        		EQ.getFaderValues(equalizer)[i].setText("0"); // display current level
	        		
	        		// initialize static data points with zeros
	        		EQ.getCurrentLevels(equalizer)[i] = 0;
	                
	        		// set all slider positions to zero (which is center position, 15)
	        		EQ.getSliderPositions(equalizer)[i] = 15;
	        		
	        		// set undo and redo levels to the center position
	        		EQ.getUndoLevels(equalizer)[i] = 15;
	        		// Undo and redo buffers start at the same centre value as the sliders.
	        		EQ.getRedoLevels(equalizer)[i] = 15;
	        		
	        		// enable slider change listeners for every slider
	    			EQ.getFaders(equalizer)[i].setOnSeekBarChangeListener(equalizer);
	    			
	    			// center the slider
	    			EQ.getFaders(equalizer)[i].setProgress(15);
	    			
	    			// measure the layout
	    			int fadersSingleWidth = EQ.getFaders(equalizer)[0].getWidth(); // each individual fader width
	    			// New layout params change measured sizes only after a later layout pass, so
	    			// every pass reads the same values and repeats the same root and list
	    			// assignments.
	    			int fadersContainerHeight = EQ.getFadersLayout(equalizer).getHeight(); // the whole container height to allow fitting
	    			// E.g. a plus label left edge of 40 and a tenth fader right edge of 940 give
	    			// 900; index 10 lies outside this span.
	    			int totalControlsWidth = EQ.getFaders(equalizer)[9].getRight() - EQ.getPlusDbLabel(equalizer).getLeft(); // width spanned by the controls
	    			int largestLayoutWidth = EQ.getRootLayout(equalizer).getWidth(); // width of the root layout
					
					// replace arbitrary size with the real values if supported
					if (fadersSingleWidth > 0) {
						// Labels take the fader's width and centre their text; while the fader
						// measures zero, XML widths stay.
						EQ.getFaderNames(equalizer)[i].getLayoutParams().width = fadersSingleWidth;	
						EQ.getFaderValues(equalizer)[i].getLayoutParams().width = fadersSingleWidth;	
						EQ.getFaderNames(equalizer)[i].setGravity(Gravity.CENTER_HORIZONTAL);
						EQ.getFaderValues(equalizer)[i].setGravity(Gravity.CENTER_HORIZONTAL);
					}

					// widen the root layout relative to the screen height
					if (largestLayoutWidth > 300 && largestLayoutWidth <= screenHeight) {
						// E.g. with a screen height of 1100, a 600 px root gives ratio 1.83, so
						// the root becomes 1100 wide; an 800 px root gives 1.375, so it grows to
						// 800 + 571 = 1371 and touch mode turns on.
						if ((float) screenHeight / largestLayoutWidth >= 1.6) {
							EQ.getRootLayout(equalizer).getLayoutParams().width = screenHeight;
						}
						else {
							EQ.getRootLayout(equalizer).getLayoutParams().width = (int) 
								(largestLayoutWidth + largestLayoutWidth / 1.4);
							
							// Once set, touch mode stays on for later passes and switches the
							// slider and list rules below.
							EQ.setTouchActive(equalizer, true);
						}
					}
					
					// fit the slider heights into the container
					if (fadersContainerHeight > 50) {
						// E.g. a 600 px container gives sliders 450 px in touch mode and 500 px
						// otherwise.
						if (EQ.isTouchActive(equalizer)) {
							int chunk = fadersContainerHeight / 4; // a quarter is reserved
							EQ.getFaders(equalizer)[i].getLayoutParams().height = fadersContainerHeight - chunk;
						}
						else {
							int chunk = fadersContainerHeight / 6; // a sixth is reserved
							EQ.getFaders(equalizer)[i].getLayoutParams().height = fadersContainerHeight - chunk;
						}
					}
					
					// Acts only when the controls are laid out and narrower than the root.
					if (totalControlsWidth < largestLayoutWidth && totalControlsWidth > 0) { 
						
						// E.g. a 300 px list is set to 300 + 50 = 350 px.
						if (EQ.isTouchActive(equalizer)) {
							// widen the preset list by a sixth
							EQ.presetList.getLayoutParams().width = 
								EQ.presetList.getWidth() + EQ.presetList.getWidth() / 6;
						}
						else {
							// E.g. root 1400, controls 900 and a 115 px reset button leave 1400 -
							// 1000 = 400, so the list becomes 400 - 100 = 300 px.
							int otherAreaTotal = largestLayoutWidth - 
								(EQ.getResetButton(equalizer).getWidth() - 15 + totalControlsWidth);
							EQ.presetList.getLayoutParams().width = otherAreaTotal - otherAreaTotal / 4;
						}
						
					}
	        	} catch (Exception e) {
	        		// The failure is logged and the next band follows.
	        		e.printStackTrace();
	        	}
	        }

	        // finish the startup state
	        EQ.invokeRestoreStartupState(equalizer);

    	// Only releases orientation, letting the system choose, when the stored isRotate flag is
    	// true; otherwise any earlier requested orientation stays.
    	boolean isRotate = EQ.getPrefs(equalizer).getBoolean("isRotate", false);
    	if (isRotate) {
    		equalizer.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    	}
    } 
}
