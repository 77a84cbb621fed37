package net.braronia.common.name;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

/**
 * A name code as the ordered list of its parts.
 */
public class ComposedQnameCode {

	/**
	 * Parts keep insertion order, which getCode relies on when it joins their codes.
	 */
	private List<QnameCode> parts = new Vector<QnameCode>();

	public int size() {
		return parts.size();
	}

	public QnameCode get(int index) {
		return parts.get(index);
	}

	public List<QnameCode> getParts() {
		// Returns the internal list itself, so changes made through it change this code.
		return parts;
	}

	public void addQnameCode(QnameCode qnameCode) {
		parts.add(qnameCode);
	}

	public QnameCode removeQnameCode(int index) {
		// Later parts move down one index; an index out of range throws IndexOutOfBoundsException.
		return parts.remove(index);
	}

	/**
	 * Adds a color part
	 * 
	 * @param color Color of the text, may be null when teamed
	 * @param teamedColor Is the color based on the team of the player
	 */
	public void addNewQnameColorCode(Color color, boolean teamedColor) {
		addQnameCode(new QnameColorCode(color, teamedColor));
	}

	/**
	 * Adds a color part with a background color
	 * 
	 * @param color Color of the text
	 * @param bgColor Color of the background
	 */
	public void addNewQnameColorCode(Color color, Color bgColor) {
		addQnameCode(new QnameColorCode(color, bgColor));
	}

	public void addNewQnameEffectCode(String code) {
		addQnameCode(new QnameEffectCode(code));
	}

	public void addNewQnameAlphaCode(int alpha) {
		addQnameCode(new QnameAlphaCode(alpha));
	}

	/**
	 * The code that represents all the parts in the Quake client.
	 * 
	 * @return String The parts' codes joined
	 */
	public String getCode() {
		final StringBuffer codeBuff = new StringBuffer();
		for (int i = 0; i < parts.size(); i++) {
			codeBuff.append(parts.get(i).getCode());
			// A color printed without background (none, or ^0) would take a next color as its
			// background, so the ^0 is written there; a ^0 background is always written, as it
			// clears the box of the color before it.
			if (parts.get(i).getType() == 2 && ((QnameColorCode) parts.get(i)).getBGColorCode().isEmpty()
					&& (QnameColorCode.STD_COLORS[0].equals(((QnameColorCode) parts.get(i)).getBGColor())
							|| i + 1 < parts.size() && parts.get(i + 1).getType() == 2))
				codeBuff.append("^0");
		}
		return codeBuff.toString();
	}
}
