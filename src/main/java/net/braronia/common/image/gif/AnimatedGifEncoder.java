package net.braronia.common.image.gif;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Encodes an animated gif in memory, on the encoder of animated-gif-lib.
 */
public class AnimatedGifEncoder {

	private com.madgag.gif.fmsware.AnimatedGifEncoder encoder = new com.madgag.gif.fmsware.AnimatedGifEncoder();

	private ByteArrayOutputStream out = new ByteArrayOutputStream();

	/**
	 * Begins a gif in memory.
	 */
	public boolean start() {
		// Clearing the buffer drops any bytes of an earlier gif from this instance.
		out.reset();
		return encoder.start(out);
	}

	public void setDelay(int ms) {
		encoder.setDelay(ms);
	}

	public void setRepeat(int iter) {
		encoder.setRepeat(iter);
	}

	public void setDispose(int code) {
		encoder.setDispose(code);
	}

	public void setSize(int w, int h) {
		encoder.setSize(w, h);
	}

	/**
	 * @param quality 1 (best) to 20
	 */
	public void setQuality(int quality) {
		encoder.setQuality(quality);
	}

	public boolean addFrame(BufferedImage image) {
		return encoder.addFrame(image);
	}

	/**
	 * Ends the gif.
	 * 
	 * @return the gif's bytes
	 */
	public byte[] finish() {
		// The encoder must finish before the buffer is copied, or the bytes lack the gif's end.
		encoder.finish();
		return out.toByteArray();
	}

	/**
	 * Ends the gif and writes it to the file.
	 * 
	 * @return false when writing fails
	 */
	public boolean save(File file) {
		try (FileOutputStream fos = new FileOutputStream(file)) {
			fos.write(finish());
			return true;
		} catch (IOException e) {
			// Write errors are printed and reported as false, not thrown.
			e.printStackTrace();
			return false;
		}
	}
}
