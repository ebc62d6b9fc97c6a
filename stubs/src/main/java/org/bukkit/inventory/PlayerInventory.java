//Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

//A player's 36 slots, one item stack each; what doesn't fit is lost.
public class PlayerInventory {
	private final List<ItemStack> contents = new ArrayList<ItemStack>();

	public void addItem(ItemStack... items){
		for(ItemStack item : items)
			if(firstEmpty() != -1)
				contents.add(item);
	}
	public int firstEmpty(){
		return contents.size() < 36 ? contents.size() : -1;
	}
	public List<ItemStack> getContents(){
		return contents;
	}
}
