/*
 * Models a key binding as a key name plus the text it runs, and parses bind lines into one.
 * validate splits a line, checks the key against a fixed set of accepted key names, and returns a
 * SayBind when the text starts with say or a CommandBind otherwise. toString writes the line back
 * out through getText, so subclasses that rebuild their text show up in it. readSoundBinds
 * separately collects wav entries from a zip into a caller-owned map.
 */
package net.braronia.common.bind;

import java.util.Enumeration;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.braronia.common.tools.Utils;

public abstract class Bind {

	public static final String ENTRY_SOUND_VOICES = "sound/voices/";

	public static final int TYPE_COMMAND = 0;
	public static final int TYPE_SAY = 1;

    /**
     * Sorted set of every accepted key name, filled once in the static block; all entries are
     * lowercase, matching how validate lowercases the key before checking it.
     */
    private static TreeSet<String> keysList = new TreeSet<String>();

    static {
    	keysList.add(" ");
    	for (char c = 'a'; c <= 'z'; c++)
    		keysList.add("" + c);
    	for (int i = 0; i <= 9 ; i++)
    		keysList.add("" + i);
    	for (int i = 0; i <= 12 ; i++)
    		keysList.add("f" + i);
    	keysList.add("'");
    	keysList.add("-");
    	keysList.add("/");
    	keysList.add("semicolon");
    	keysList.add("=");
    	keysList.add("[");
    	keysList.add("\\");
    	keysList.add("]");
    	keysList.add(",");
    	keysList.add(".");
    	keysList.add("alt");
    	keysList.add("ctrl");
    	keysList.add("shift");
    	keysList.add("enter");
    	keysList.add("ins");
    	keysList.add("del");
    	keysList.add("home");
    	keysList.add("end");
    	keysList.add("pgup");
    	keysList.add("pgdn");
    	keysList.add("uparrow");
    	keysList.add("downarrow");
    	keysList.add("leftarrow");
    	keysList.add("rightarrow");
    	keysList.add("kp_ins");
    	keysList.add("kp_end");
    	keysList.add("kp_downarrow");
    	keysList.add("kp_pgdn");
    	keysList.add("kp_leftarrow");
    	keysList.add("kp_5");
    	keysList.add("kp_rightarrow");
    	keysList.add("kp_home");
    	keysList.add("kp_uparrow");
    	keysList.add("kp_pgup");
    	keysList.add("kp_del");
    	keysList.add("kp_enter");
    	keysList.add("kp_plus");
    	keysList.add("kp_minus");
    	keysList.add("*");
    	keysList.add("kp_slash");
    	keysList.add("mouse1");
    	keysList.add("mouse2");
    	keysList.add("mouse3");
    	keysList.add("mwheelup");
    	keysList.add("mwheeldown");
    }

	private int type;

	protected String key;
	
	protected String text;

	public Bind(int type, String key, String text) {
		this.type = type;
		this.key = key;
		this.text = text;
	}
	
	/**
	 * Skips the first blank-separated token, takes the second as the lowercased key and joins the
	 * rest with single spaces. Example: bind X "say hi" gives key x and text say hi. A key outside
	 * the accepted set returns null.
	 */
	public static Bind validate(String bind) {
		String[] bindSplit = bind.split("\\p{Blank}+");
		String key = null;
		String text = "";
		for (int i = 1; i < bindSplit.length; i++)
			if (!bindSplit[i].isEmpty())
				if (key == null)
					key = bindSplit[i].toLowerCase();
				else
					text = text + bindSplit[i] + " ";
		// Strips the surrounding quotes and the trailing space
		text = text.substring(1, text.length() - 2);
		if (Bind.isValidKey(key)) {
			if (text.startsWith("say"))
				return new SayBind(key, text);
			else
				return new CommandBind(key, text);
		} else {
			return null;
		}
	}

	/**
	 * Adds each wav entry under sound/voices/ keyed by its path after that prefix, extension
	 * included; entries that fail to read or whose key is already present are skipped, so the
	 * first map entry for a name is kept.
	 */
	public static void readSoundBinds(ZipFile zipFile, Map<String, byte[]> soundBinds) {
		Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
        while (zipEntries.hasMoreElements()) {
            ZipEntry flagEntry = zipEntries.nextElement();
            String entryName = flagEntry.getName();
            if (entryName.startsWith(Bind.ENTRY_SOUND_VOICES) && entryName.endsWith(".wav")) {
            	String key = entryName.substring(Bind.ENTRY_SOUND_VOICES.length());
            	byte[] bytes = Utils.readZipEntry(zipFile, flagEntry);
                if (bytes != null && !soundBinds.containsKey(key))
                    soundBinds.put(key, bytes);
            }
        }
	}

	public static boolean isValidKey(String key) {
		return Bind.keysList.contains(key);
	}

	/**
	 * Returns the shared set itself, so a caller's changes alter what isValidKey accepts.
	 */
	public static TreeSet<String> getKeysList() {
		return Bind.keysList;
	}

	public int getType() {
		return this.type;
	}
	
	protected void setType(int type) {
		this.type = type;
	}

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getText() {
		return this.text;
	}

	@Override
	public String toString() {
		return "bind " + this.key + " \"" + this.getText() + "\"";
	}

}
