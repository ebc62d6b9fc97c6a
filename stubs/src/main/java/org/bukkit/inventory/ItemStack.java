//Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private final Material type;
	private final int amount;
	private final short damage;

	public ItemStack(Material type, int amount){
		this(type, amount, (short) 0);
	}
	public ItemStack(Material type, int amount, short damage){
		this.type = type;
		this.amount = amount;
		this.damage = damage;
	}
	public Material getType(){
		return type;
	}
	public int getAmount(){
		return amount;
	}
	public short getDurability(){
		return damage;
	}
	public String toString(){
		return amount + " " + type + (damage == 0 ? "" : " damaged " + damage);
	}
}
