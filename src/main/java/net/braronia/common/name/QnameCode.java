package net.braronia.common.name;

/**
 * A part of a parsed name code.
 */
public abstract class QnameCode {

	/**
	 * The part type: 1 character, 2 color, 3 alpha, 4 effect.
	 */
	private int type;

	/**
	 * Constructor
	 * 
	 * @param type The part type
	 */
	public QnameCode(int type) {
		// The type is set once and never changed; filterQnameCode casts each part by it, so it
		// must match the subclass.
		this.type = type;
	}

	/**
	 * The part type
	 * 
	 * @return int 1 character, 2 color, 3 alpha, 4 effect
	 */
	public int getType() {
		return type;
	}

	/**
	 * The code that represents this part in the Quake client.
	 * 
	 * @return String The code of this part
	 */
	public abstract String getCode();
}
