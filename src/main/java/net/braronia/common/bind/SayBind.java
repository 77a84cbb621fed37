/*
 * Splits say-type bind text into its say command, an optional &-prefixed sound name and the
 * message. getText rebuilds the text from those parts, so setter changes show up in toString.
 */
package net.braronia.common.bind;

public class SayBind extends Bind {

	public static String SAY = "say";

	public static String SAY_TEAM = "say_team";

	public static String SAY_ATTACKER = "say_attacker";

	private String sayType;

	private String sayText;

	private String soundFile;

	public SayBind(String key, String text) {
		super(Bind.TYPE_SAY, key, text);
		// The longer say_attacker and say_team prefixes are tested before say, which they both
		// start with. Example: say_team &hey hi there gives type say_team, sound hey and message
		// hi there.
		if (text.startsWith(SayBind.SAY_ATTACKER))
			this.sayType = SayBind.SAY_ATTACKER;
		else if (text.startsWith(SayBind.SAY_TEAM))
			this.sayType = SayBind.SAY_TEAM;
		else
			this.sayType = SayBind.SAY;
		String tmp = text.substring(this.sayType.length());
		tmp = tmp.trim();
		if (tmp.startsWith("&")) {
			String[] tmps = tmp.split("\\p{Blank}+", 2);
			this.soundFile = tmps[0].substring(1);
			if (tmps.length >= 2)
				this.sayText = tmps[1];
			else
				this.sayText = "";
		} else {
			// A single space marks a bind without sound; getText and the four-argument constructor
			// then leave out the & part.
			this.soundFile = " ";
			this.sayText = tmp;
		}
	}

	public SayBind(String key, String sayType, String sayText, String soundFile) {
		super(Bind.TYPE_SAY, key, sayType + " " + (soundFile == " " ? "" : ("&" + soundFile + " ")) + sayText);
		this.sayType = sayType;
		this.sayText = sayText;
		this.soundFile = soundFile;
	}

	public String getSayType() {
		return this.sayType;
	}

	public void setSayType(String sayType) {
		this.sayType = sayType;
	}

	public String getSayText() {
		return this.sayText;
	}

	public void setSayText(String sayText) {
		this.sayText = sayText;
	}

	public String getSoundFile() {
		return this.soundFile;
	}

	public void setSoundFile(String soundFile) {
		this.soundFile = soundFile;
	}

	@Override
	public String getText() {
		return this.sayType + " " + (this.soundFile == " " ? "" : ("&" + this.soundFile + " ")) + this.sayText;
	}

}
