package net.braronia.common.name;

/**
 * A code block that draws one character of the xp font.
 */
public class QnameCharCode extends QnameCode {

	private int ascii;

	/**
	 * Constructor
	 * 
	 * @param ascii Code of the character (0 to 255)
	 */
	public QnameCharCode(int ascii) {
		// Type 1 is what makes filterQnameCode cast this part to QnameCharCode.
		super(1);
		this.ascii = ascii;
	}

	/**
	 * Code of the character
	 * 
	 * @return int 0 to 255
	 */
	public int getAscii() {
		return ascii;
	}

	/**
	 * Column of the character in the 16x16 font grid
	 * 
	 * @return int 0 to 15
	 */
	public int getX() {
		// With ascii 65, the column is 65 % 16 = 1 and the row is 65 / 16 = 4.
		return ascii % 16;
	}

	/**
	 * Row of the character in the 16x16 font grid
	 * 
	 * @return int 0 to 15
	 */
	public int getY() {
		return ascii / 16;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.braronia.common.name.QnameCode#getCode()
	 */
	@Override
	public String getCode() {
		return Qname.toQnameDisplayedCharCode(ascii);
	}
}
