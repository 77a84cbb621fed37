/*
 * Pairs a start and a stop button for playing wave data, both disabled until sound is given.
 * setSoundData wraps the bytes in a reader whose callback calls setPlaying(false). setPlaying
 * switches the buttons and runs the optional start or stop action.
 */
package net.braronia.common.gui;

import javax.swing.JPanel;

import net.braronia.common.gui.buttons.SoundButton;
import net.braronia.common.sound.WaveBytesReader;

@SuppressWarnings("serial")
public class SoundPanel extends JPanel {

	private WaveBytesReader waveReader;

	private SoundButton startButton;

	private SoundButton stopButton;
	
	private Runnable startAction;
	
	private Runnable stopAction;

	public SoundPanel(Runnable startAction, Runnable stopAction) {
		this.startAction = startAction;
		this.stopAction = stopAction;
		
		// Panel
		this.setLayout(null);
		this.setSize(45, 20);
		this.setBorder(null);
		
		// Buttons
		this.startButton = new SoundButton(this, true);
		// Start sits 25 pixels right of stop, filling the 45 by 20 panel.
		this.startButton.setBounds(25, 0, 20, 20);
		this.startButton.setEnabled(false);
		this.stopButton = new SoundButton(this, false);
		this.stopButton.setBounds(0, 0, 20, 20);
		this.stopButton.setEnabled(false);
		
		this.add(this.stopButton);
		this.add(this.startButton);
	}

	public void setSoundData(byte[] soundData) {
		// Only replaces the sound while the start button shows its idle icon
		if (this.startButton.getIconState() == 0) {
			if (soundData != null) {
				this.setWaveReader(new WaveBytesReader(soundData, new Runnable() {
			    	@Override
					public void run() {
			    		setPlaying(false);
			    	}
				}));
				this.startButton.setEnabled(true);
			} else {
				// Null data disables both buttons but keeps the previous reader.
				this.stopButton.setEnabled(false);
				this.startButton.setEnabled(false);
			}
		}
	}
	
	public void setPlaying(boolean playing) {
		if (playing) {
			this.stopButton.setEnabled(true);
			if (this.startAction != null)
				this.startAction.run();
		} else {
			// Stopping resets the start button to icon state 0, which setSoundData checks before
			// accepting new data.
			this.stopButton.setEnabled(false);
			this.startButton.setEnabled(true);
			this.startButton.switchIcon(0);
			if (this.stopAction != null)
				this.stopAction.run();
		}
	}

	public void setWaveReader(WaveBytesReader waveReader) {
		this.waveReader = waveReader;
	}
	
	public WaveBytesReader getWaveReader() {
		return this.waveReader;
	}

}
