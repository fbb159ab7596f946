/*
 * Passes both FFT and waveform captures from the visualizer unchanged to the activity's visualizer
 * view, ignoring the sampling rate; which kind arrives depends on how capture was registered.
 */
package unnamed;

import android.media.audiofx.Visualizer;

import com.lanrodex.reeqplayer.EQ;

public class VisualizerCaptureListener 
	implements android.media.audiofx.Visualizer.OnDataCaptureListener{

	private EQ equalizer;
	
	public VisualizerCaptureListener(EQ equalizerActivity) {
		this.equalizer = equalizerActivity;
	}

	@Override
	public void onFftDataCapture(Visualizer visualizer, byte[] data, int fs) {
		EQ.getVisualizerView(equalizer).updateVisualizer(data);
	}

	@Override
	public void onWaveFormDataCapture(Visualizer visualizer, byte[] data, int fs) {
		EQ.getVisualizerView(equalizer).updateVisualizer(data);
	}
}
