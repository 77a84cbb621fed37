/*
 * Callbacks to add, edit or delete by index, clear and refresh Bind entries, and read them back.
 */
package net.braronia.common.handlers;

import java.util.Vector;

import net.braronia.common.bind.Bind;

public interface BindHandler {
	
	public void editBind(int index);
	
	public void deleteBind(int index);
	
	public void clearBinds();
	
	public void updateBinds();
	
	public void addBind(Bind bind);
	
	public Vector<Bind> getBinds();

}
