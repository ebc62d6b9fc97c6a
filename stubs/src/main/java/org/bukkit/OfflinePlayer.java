//Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit;

public interface OfflinePlayer {
	String getName();
	long getLastPlayed(); //millis of the last time the player was seen, 0 if never
}
