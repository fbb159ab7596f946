/*
 * Refreshes a text readout of the visualizer's peak and RMS levels once a second by reposting
 * itself on the activity's handler.
 */
package unnamed;

import android.media.audiofx.Visualizer;

import com.lanrodex.reeqplayer.EQ;

public class PeakMeterUpdater implements Runnable {
	
		private EQ equalizer;
			
		public PeakMeterUpdater(EQ equalizerActivity) {
			this.equalizer = equalizerActivity;
		}
		
		@Override public void run() {
			try {
				Visualizer.MeasurementPeakRms measurements = 
					new Visualizer.MeasurementPeakRms();

				EQ.getVisualizer(equalizer).getMeasurementPeakRms(measurements);
				EQ.getMeterReadout(equalizer).setText("Peak " + 
					measurements.mPeak / 100 + "dB, RMS " + measurements.mRms / 100 + "dB");
				EQ.getHandler(equalizer).postDelayed(this, 1000);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (NullPointerException e1) {
				e1.printStackTrace();
			}
		}
	}
