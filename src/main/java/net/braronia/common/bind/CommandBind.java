/*
 * Marks a bind whose text is run as a command, tagging it TYPE_COMMAND.
 */
package net.braronia.common.bind;

public class CommandBind extends Bind {

	public CommandBind(String key, String text) {
		super(Bind.TYPE_COMMAND, key, text);
	}

}
