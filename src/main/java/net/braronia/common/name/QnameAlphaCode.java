package net.braronia.common.name;

/**
 * A code block that sets the alpha level of the text: "^a1" to "^a9" for 10%
 * to 90%, and "^a0" for the full level 10.
 */
public class QnameAlphaCode extends QnameCode {

	private int alpha;

	/**
	 * Constructor
	 * 
	 * @param alpha Alpha level, 1 to 10
	 */
	public QnameAlphaCode(int alpha) {
		super(3);
		this.alpha = alpha;
	}

	/**
	 * Alpha level
	 * 
	 * @return int 1 to 10
	 */
	public int getAlpha() {
		return alpha;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.braronia.common.name.QnameCode#getCode()
	 */
	@Override
	public String getCode() {
		// alpha % 10 writes level 10 as "^a0", which parseCode reads back as 10, and leaves 1 to 9
		// as they are.
		return "^a" + (alpha % 10);
	}
}
