//Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
	PluginManager getPluginManager();
	Player[] getOnlinePlayers();
	OfflinePlayer getOfflinePlayer(String name);
	OfflinePlayer[] getOfflinePlayers();
}
