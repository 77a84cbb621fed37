package net.braronia.common.sound;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

/*
 * Plays wave data in a separate thread
 * 
 */
public class WaveBytesReader {

	/**
	 * Positions of the sound; the normal (left & right), or one of a side.
	 */
	enum Position {
		LEFT, RIGHT, NORMAL
	};

	// Size of the buffer
	private final int EXTERNAL_BUFFER_SIZE = 2048;

	private byte[] soundData;
	
	private Position curPosition;

	// volatile: written by the player thread, read by the callers of pause, continue and stop
	private volatile SourceDataLine auline;
	
	private Thread thread;
	
	private Runnable action;
	
	private volatile boolean paused;

	/**
	 * 
	 * @param soundData
	 * 			Wave data
	 * @param action
	 * 			Action which is executed when playing ends
	 */
	public WaveBytesReader(byte[] soundData, Runnable action) {
		this.soundData = soundData;
		this.action = action;
		this.curPosition = Position.NORMAL;
	}
	
	/**
	 * 
	 * @param soundData
	 * 			Wave data
	 * @param action
	 * 			Action which is executed when playing ends
	 * @param position
	 * 			The focus point of the sound (left, right or normal)
	 */
	public WaveBytesReader(byte[] soundData, Runnable action, Position position) {
		this.soundData = soundData;
		this.action = action;
		this.curPosition = position;
	}

	/**
	 * Start playing in a new thread (does nothing if an instance is already playing)
	 */
	public void startReading() {
		// A second call while the thread is alive is ignored; after it ends the same data can be
		// played again.
		if (thread == null || !thread.isAlive()) {
			paused = false;
			thread = new Thread(new Runnable() {

				@Override
				public void run() {
					// The end action runs however playing ends, on an error too.
					try {
						// Checked on the player thread, so a null array is only reported there.
						if (soundData == null) {
							System.err.println("Wave data null !");
							return;
						}
						ByteArrayInputStream bais = new ByteArrayInputStream(soundData);

						AudioInputStream audioInputStream = null;
						try {
							audioInputStream = AudioSystem.getAudioInputStream(bais);
						} catch (UnsupportedAudioFileException e1) {
							e1.printStackTrace();
							return;
						} catch (IOException e1) {
							e1.printStackTrace();
							return;
						}

						// Recupere le format auquel est encode le fichier audio
						AudioFormat format = audioInputStream.getFormat();

						// Cleared before opening so pause, continue and stop see null until a new line
						// exists.
						auline = null;
						// Recupere une ligne de diffusion du type (SourceDataLine).
						DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);
						try {
							auline = (SourceDataLine) AudioSystem.getLine(info);
							auline.open(format);
						} catch (LineUnavailableException e) {
							e.printStackTrace();
							return;
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
					
						// Change les panning de la ligne
						if (auline.isControlSupported(FloatControl.Type.PAN)) {
							FloatControl pan = (FloatControl) auline.getControl(FloatControl.Type.PAN);
							if (curPosition == Position.RIGHT)
								pan.setValue(1.0f);
							else if (curPosition == Position.LEFT)
								pan.setValue(-1.0f);
						}

						// Commence la lecture sur la ligne
						auline.start();

						// Creation du tableau d'octets
						int nBytesRead = 0;
						byte[] abData = new byte[EXTERNAL_BUFFER_SIZE];

						try {
							// Lit sur le fichier audio et les octets lus sont
							// envoyes sur la ligne de sortie.
							while (nBytesRead != -1) {
								// While paused the thread polls every 250 ms instead of blocking, so
								// resuming only needs the flag cleared.
								while (paused) {
									try {
										Thread.sleep(250);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								// Reads up to 2048 bytes per pass; -1 ends the outer loop after the
								// last chunk has been written.
								nBytesRead = audioInputStream.read(abData, 0, abData.length);
								if (nBytesRead >= 0) {
									auline.write(abData, 0, nBytesRead);
								}
							}
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							// Fin de la lecture et ferme les lignes de transmission et
							// fichier
							auline.drain();
							auline.close();
						}
					} finally {
						if (action != null)
							action.run();
					}
				}
			});

			thread.start();
		}
	}

	/**
	 * Pause the current playing
	 */
	public void pauseReading() {
		if (thread != null && thread.isAlive() && auline != null) {
			// The flag is set before stopping the line so the loop parks instead of blocking on a
			// stopped line.
			paused = true;
			auline.stop();
		}
	}

	/**
	 * Continue the current playing
	 */
	public void continueReading() {
		if (thread != null && thread.isAlive() && auline != null) {
			// The line is restarted before the flag is cleared so the next write goes to a running
			// line.
			auline.start();
			paused = false;
		}
	}
	
	/**
	 * Stop playing and close the line
	 */
	public void stopReading() {
		if (thread != null && thread.isAlive() && auline != null) {
			// Clearing the flag lets a paused loop resume and fail against the closed line, so the
			// thread can finish.
			paused = false;
			auline.stop();
			auline.close();
		}
	}
}
