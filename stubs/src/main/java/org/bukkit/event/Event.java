//Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit.event;

//Shared base of the events: a listener may cancel any of them.
public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled(){
		return cancelled;
	}
	public void setCancelled(boolean cancelled){
		this.cancelled = cancelled;
	}
}
