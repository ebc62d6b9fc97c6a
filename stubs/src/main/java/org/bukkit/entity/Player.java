//Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends OfflinePlayer, CommandSender {
	ItemStack getItemInHand(); //never null: an empty hand holds AIR
	void setItemInHand(ItemStack item);
	PlayerInventory getInventory();
}
