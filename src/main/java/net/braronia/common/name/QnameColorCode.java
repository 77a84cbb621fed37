package net.braronia.common.name;

import java.awt.Color;

/**
 * A code block that sets a color (and even a background color).
 */
public class QnameColorCode extends QnameCode {
	public static final int TYPE_COLOR_NOCOLOR = 0;
	public static final int TYPE_COLOR_STANDARD = 1;
	public static final int TYPE_COLOR_CUSTOM = 2;
	public static final int TYPE_COLOR_TEAM = 3;
	/**
	 * Index 0 also marks "no background" in getBGColorCode, and index 7 is the replacement white
	 * used by QnameFilter when a text color is stripped.
	 */
	public static final Color[] STD_COLORS = { new Color(0.05f, 0.05f, 0.05f),
			new Color(0.91f, 0.00f, 0.00f), new Color(0.00f, 1.00f, 0.16f),
			new Color(0.96f, 0.85f, 0.00f), new Color(0.18f, 0.38f, 0.78f),
			new Color(0.09f, 0.71f, 0.65f), new Color(0.96f, 0.03f, 0.95f),
			new Color(0.90f, 0.90f, 0.90f) };
	/**
	 * The team colors alias entries of STD_COLORS, so they are the same Color objects.
	 */
	public static final Color TEAM_NEUTRAL = STD_COLORS[3];
	public static final Color TEAM_RED = STD_COLORS[1];
	public static final Color TEAM_BLUE = STD_COLORS[4];

	private Color color;
	private Color bgColor;
	private boolean teamedColor;
	private boolean teamedBGColor;

	/**
	 * Constructor
	 * 
	 * @param color
	 *            Color of the text
	 */
	public QnameColorCode(Color color) {
		this(color, false);
	}

	/**
	 * Constructor
	 * 
	 * @param color
	 *            Color of the text
	 * @param teamedColor
	 *            Is the color based on the team of the player
	 */
	public QnameColorCode(Color color, boolean teamedColor) {
		this(color, null, teamedColor, false);
	}

	/**
	 * Constructor
	 * 
	 * @param color
	 *            Color of the text
	 * @param bgColor
	 *            Color of the background
	 */
	public QnameColorCode(Color color, Color bgColor) {
		this(color, bgColor, false, false);
	}

	/**
	 * Constructor
	 * 
	 * @param color
	 *            Color of the text
	 * @param bgColor
	 *            Color of the background
	 * @param teamedColor
	 *            Is the color of the text based on the team of the player
	 * @param teamedBGColor
	 *            Is the color of the background based on the team of the player
	 */
	public QnameColorCode(Color color, Color bgColor, boolean teamedColor,
			boolean teamedBGColor) {
		// Type 2 is the value QnameFilter switches on to treat a code as a color code.
		super(2);
		this.color = color;
		this.bgColor = bgColor;
		this.teamedColor = teamedColor;
		this.teamedBGColor = teamedBGColor;
	}

	/**
	 * Color of the text
	 * 
	 * @return Color
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * Color of the text
	 * 
	 * @param color
	 *            Color of the text
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * Set color of the text
	 * 
	 * @param color
	 *            Color of the text
	 * @param teamedColor
	 *            Is the color based on the team of the player
	 */
	public void setColor(Color color, boolean teamedColor) {
		this.color = color;
		this.teamedColor = teamedColor;
	}

	/**
	 * Background color of the text
	 * 
	 * @return Background color
	 */
	public Color getBGColor() {
		return bgColor;
	}

	/**
	 * Background color of the text
	 * 
	 * @param bgColor
	 *            Background color
	 */
	public void setBGColor(Color bgColor) {
		this.bgColor = bgColor;
	}

	/**
	 * Set the background color of the text
	 * 
	 * @param bgColor
	 *            Background color
	 * @param teamedBGColor
	 *            Is the color of the background based on the team of the player
	 */
	public void setBGColor(Color bgColor, boolean teamedBGColor) {
		this.bgColor = bgColor;
		this.teamedBGColor = teamedBGColor;
	}

	/**
	 * Is the color based on the team of the player
	 * 
	 * @return boolean if the text color is based on team of the player
	 */
	public boolean isTeamedColor() {
		return teamedColor;
	}

	/**
	 * Is the color of the background based on the team of the player
	 * 
	 * @return boolean if the background color is based on team of the player
	 */
	public boolean isTeamedBGColor() {
		return teamedBGColor;
	}

	/**
	 * Does the text have a background
	 * 
	 * @return boolean if the text has a background
	 */
	public boolean hasBGColor() {
		// A teamed background counts as present even when bgColor is null.
		return (isTeamedBGColor() || getBGColor() != null);
	}

	/**
	 * The color type
	 * 
	 * @see QnameColorCode#TYPE_COLOR_NOCOLOR
	 * @see QnameColorCode#TYPE_COLOR_STANDARD
	 * @see QnameColorCode#TYPE_COLOR_CUSTOM
	 * @see QnameColorCode#TYPE_COLOR_TEAM
	 * 
	 * @return int The color type
	 */
	public int getColorType() {
		return getColorType(color, teamedColor);
	}

	/**
	 * The background color type
	 * 
	 * @see QnameColorCode#TYPE_COLOR_NOCOLOR
	 * @see QnameColorCode#TYPE_COLOR_STANDARD
	 * @see QnameColorCode#TYPE_COLOR_CUSTOM
	 * @see QnameColorCode#TYPE_COLOR_TEAM
	 * 
	 * @return int The color type
	 */
	public int getBGColorType() {
		return getColorType(bgColor, teamedBGColor);
	}

	/**
	 * The color type
	 * 
	 * @see QnameColorCode#TYPE_COLOR_NOCOLOR
	 * @see QnameColorCode#TYPE_COLOR_STANDARD
	 * @see QnameColorCode#TYPE_COLOR_CUSTOM
	 * @see QnameColorCode#TYPE_COLOR_TEAM
	 * 
	 * @param color
	 *            Color
	 * @param teamedColor
	 *            is the color based on the team
	 * @return int a type representing the color
	 */
	public int getColorType(Color color, boolean teamedColor) {
		// The team flag wins over any stored color, so a teamed code with a non-null color is
		// still typed as team.
		if (teamedColor)
			return TYPE_COLOR_TEAM;

		if (color == null)
			return TYPE_COLOR_NOCOLOR;

		// check for a standard/custom color code
		final String code = Qname.toDisplayedColorCode(color);

		if (Qname.isStdColorCode(code))
			return TYPE_COLOR_STANDARD;

		if (Qname.isCustomColorCode(code))
			return TYPE_COLOR_CUSTOM;

		// A color that is neither standard nor custom is reported as no color, the same as null.
		return TYPE_COLOR_NOCOLOR;
	}

	/**
	 * The color code that represent this color in the Quake client.
	 * 
	 * @return String The color code recognized by the Quake client
	 */
	public String getColorCode() {
		final StringBuffer codeBuff = new StringBuffer();

		// A teamed text color always emits "^t", whatever color is stored.
		if (teamedColor) {
			codeBuff.append("^t");
		} else {
			codeBuff.append(Qname.toDisplayedColorCode(color));
		}

		return codeBuff.toString();
	}

	/**
	 * The color code that represent the background color in the Quake client.
	 * 
	 * @return String The color code recognized by the Quake client
	 */
	public String getBGColorCode() {
		final StringBuffer codeBuff = new StringBuffer();

		if (teamedBGColor) {
			codeBuff.append("^t");
		} else if (bgColor != null && !bgColor.equals(STD_COLORS[0])) {
			codeBuff.append(Qname.toDisplayedColorCode(bgColor));
		}

		return codeBuff.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.braronia.common.name.QnameCode#getCode()
	 */
	@Override
	public String getCode() {
		// Text color code comes first, then the background code; either part may be empty.
		final StringBuffer codeBuff = new StringBuffer();
		codeBuff.append(getColorCode());
		codeBuff.append(getBGColorCode());
		return codeBuff.toString();
	}
}
