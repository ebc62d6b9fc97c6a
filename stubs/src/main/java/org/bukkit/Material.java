//Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit;

public enum Material {
	AIR, STONE, DIRT, DIAMOND, GOLD_INGOT, IRON_INGOT, IRON_SWORD;

	public static Material getMaterial(String name){
		try{
			return valueOf(name.toUpperCase());
		}catch(IllegalArgumentException e){
			return null;
		}
	}
}
