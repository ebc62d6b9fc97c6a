//Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.event.Event;

public class EntityExplodeEvent extends Event {
	private final Location location;

	public EntityExplodeEvent(Location location){
		this.location = location;
	}
	public Location getLocation(){
		return location;
	}
}
