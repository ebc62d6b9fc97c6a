/*
 * Keeps building and griefing out of estates by listening for server events and cancelling them
 * when the block's X/Z column lies inside an estate rectangle. Each block handler reads the shared
 * static maps in Estatemanager, loops over every estate, and tests both axes with inclusive
 * bounds. A player may act inside an estate only if their permissions set holds that estate's name
 * or they are an operator; fire and explosion events are cancelled regardless of who caused them.
 * Player records are created at login, which the other handlers rely on when they look a player up
 * by name.
 */
package pririvik;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerLoginEvent;

/**
 * Listener whose methods the server calls for each matching event; all state lives in
 * Estatemanager, so the class itself holds none.
 */
public final class Handler implements Listener{
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerLogin(PlayerLoginEvent evt){
		// A record is created only for a name not yet present, so a returning player keeps their
		// existing money and permissions instead of being reset to the starting amount.
		if(!Estatemanager.players.containsKey(evt.getPlayer().getName()))
		{
			Estatemanager.players.put(evt.getPlayer().getName(),new MyPlayer(evt.getPlayer().getName(),Estatemanager.startmoney));
		}
	}
	@EventHandler(priority = EventPriority.NORMAL)
	public void onBlockPlace(BlockPlaceEvent evt){
		int x = evt.getBlockPlaced().getLocation().getBlockX();
		// The block's Z is stored in y because estates are flat X/Z rectangles; block height is
		// never checked, so protection covers the full column.
		int y = evt.getBlockPlaced().getLocation().getBlockZ();
		boolean inX = false;
		boolean inY = false;
		for(Estate e: Estatemanager.estates.values())
		{
			inX = false;
			inY = false;
			// Width may be negative, meaning the estate extends toward smaller X; with x=10 and
			// width=-4 the covered range is 6..10. Both ends are inclusive, so width 20 spans 21
			// columns.
			if(e.x > e.x + e.width)
			{
				inX = ((x <= e.x) & (x >= e.x + e.width));
			}
			else
			{
				inX = ((x >= e.x) & (x <= e.x + e.width));
			}
			if(e.y > e.y + e.height)
			{
				
				
				inY = ((y <= e.y) & (y >= e.y + e.height));
			}
			else
			{
				inY = ((y >= e.y) & (y <= e.y + e.height));
			}
			if(inX & inY){
				// Estates are matched by name in the player's permissions; the loop never breaks,
				// so overlapping estates each send their own denial message.
				if(!Estatemanager.players.get(evt.getPlayer().getName()).permissions.contains(e.getName()) & !evt.getPlayer().isOp())
				{
					evt.getPlayer().sendMessage("You aren't allowed on " + e.getName() + ". Contact " + e.owner.getName() + " if you want to build here.");
					evt.setCancelled(true);
				}
			}
		}
	}
	@EventHandler(priority = EventPriority.NORMAL)
	public void onBlockBreak(BlockBreakEvent evt){
		int x = evt.getBlock().getLocation().getBlockX();
		int y = evt.getBlock().getLocation().getBlockZ();
		boolean inX = false;
		boolean inY = false;
		for(Estate e: Estatemanager.estates.values())
		{
			inX = false;
			inY = false;
			if(e.x > e.x + e.width)
			{
				inX = ((x <= e.x) & (x >= e.x + e.width));
			}
			else
			{
				inX = ((x >= e.x) & (x <= e.x + e.width));
			}
			if(e.y > e.y + e.height)
			{
				
				
				inY = ((y <= e.y) & (y >= e.y + e.height));
			}
			else
			{
				inY = ((y >= e.y) & (y <= e.y + e.height));
			}
			if(inX & inY){
				if(!Estatemanager.players.get(evt.getPlayer().getName()).permissions.contains(e.getName()) & !evt.getPlayer().isOp())
				{
					evt.getPlayer().sendMessage("You aren't allowed on " + e.getName() + ". Contact " + e.owner.getName() + " if you want to build here.");
					evt.setCancelled(true);
				}
			}
		}
	}
	@EventHandler(priority = EventPriority.NORMAL)
	public void onBlockBurn(BlockBurnEvent evt){
		// Burning is cancelled anywhere inside an estate with no permission check, since the event
		// carries no player.
		int x = evt.getBlock().getLocation().getBlockX();
		int y = evt.getBlock().getLocation().getBlockZ();
		boolean inX = false;
		boolean inY = false;
		for(Estate e: Estatemanager.estates.values())
		{
			inX = false;
			inY = false;
			if(e.x > e.x + e.width)
			{
				inX = ((x <= e.x) & (x >= e.x + e.width));
			}
			else
			{
				inX = ((x >= e.x) & (x <= e.x + e.width));
			}
			if(e.y > e.y + e.height)
			{
				
				
				inY = ((y <= e.y) & (y >= e.y + e.height));
			}
			else
			{
				inY = ((y >= e.y) & (y <= e.y + e.height));
			}
			if(inX & inY){
				evt.setCancelled(true);
			}
		}
	}
	@EventHandler(priority = EventPriority.NORMAL)
	public void onBlockIgnite(BlockIgniteEvent evt){
		int x = evt.getBlock().getLocation().getBlockX();
		int y = evt.getBlock().getLocation().getBlockZ();
		boolean inX = false;
		boolean inY = false;
		for(Estate e: Estatemanager.estates.values())
		{
			inX = false;
			inY = false;
			if(e.x > e.x + e.width)
			{
				inX = ((x <= e.x) & (x >= e.x + e.width));
			}
			else
			{
				inX = ((x >= e.x) & (x <= e.x + e.width));
			}
			if(e.y > e.y + e.height)
			{
				
				
				inY = ((y <= e.y) & (y >= e.y + e.height));
			}
			else
			{
				inY = ((y >= e.y) & (y <= e.y + e.height));
			}
			if(inX & inY){
				// Ignitions with no player, such as spreading fire or lava, are always cancelled
				// inside an estate; a player's ignition is checked like building.
				if(evt.getPlayer()!=null){
					if(!Estatemanager.players.get(evt.getPlayer().getName()).permissions.contains(e.getName()) & !evt.getPlayer().isOp())
					{
						evt.setCancelled(true);
						evt.getPlayer().sendMessage("You aren't allowed on " + e.getName() + ". Contact " + e.owner.getName() + " if you want to build here.");
					}
				}
				else{
					evt.setCancelled(true);
				}
			}
		}
	}
	@EventHandler(priority = EventPriority.NORMAL)
	public void onBlockDamage(BlockDamageEvent evt){
		int x = evt.getBlock().getLocation().getBlockX();
		int y = evt.getBlock().getLocation().getBlockZ();
		boolean inX = false;
		boolean inY = false;
		for(Estate e: Estatemanager.estates.values())
		{
			inX = false;
			inY = false;
			if(e.x > e.x + e.width)
			{
				inX = ((x <= e.x) & (x >= e.x + e.width));
			}
			else
			{
				inX = ((x >= e.x) & (x <= e.x + e.width));
			}
			if(e.y > e.y + e.height)
			{
				
				
				inY = ((y <= e.y) & (y >= e.y + e.height));
			}
			else
			{
				inY = ((y >= e.y) & (y <= e.y + e.height));
			}
			if(inX & inY){
				if(!Estatemanager.players.get(evt.getPlayer().getName()).permissions.contains(e.getName()) & !evt.getPlayer().isOp())
				{
					evt.getPlayer().sendMessage("You aren't allowed on " + e.getName() + ". Contact " + e.owner.getName() + " if you want to build here.");
					evt.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onCreeperExplosion(EntityExplodeEvent evt){
		// Only the explosion's origin is tested, not each block it would destroy, which is why the
		// bounds below are widened.
		int x = evt.getLocation().getBlockX();
		int y = evt.getLocation().getBlockZ();
		boolean inX = false;
		boolean inY = false;
		for(Estate e: Estatemanager.estates.values())
		{
			inX = false;
			inY = false;
			if(e.x > e.x + e.width)
			{
				// Negative widths get the same 5-block margin: x=100 with width -20 blocks blasts
				// at X 75..105.
				inX = ((x <= e.x + 5) & (x >= e.x + e.width - 5));
			}
			else
			{
				// The explosion bounds are widened by 5 on each side, so blasts up to 5 blocks
				// outside an estate are cancelled too. With x=100 and width 20, blast X values
				// 95..125 are stopped.
				inX = ((x >= e.x - 5) & (x <= e.x + e.width + 5));
			}
			if(e.y > e.y + e.height)
			{
				
				
				inY = ((y <= e.y + 5) & (y >= e.y + e.height -5));
			}
			else
			{
				inY = ((y >= e.y - 5) & (y <= e.y + e.height + 5));
			}
			if(inX & inY){
				evt.setCancelled(true);
				
			}
		}
	}
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerInteract(PlayerInteractEvent evt){
		int x = 0;
		int y = 0;
		// Clicking air yields no clicked block; the catch leaves x and y at 0 and the loop still
		// runs, but such actions never pass the RIGHT_CLICK_BLOCK test below.
		try{
		x = evt.getClickedBlock().getLocation().getBlockX();
		y= evt.getClickedBlock().getLocation().getBlockZ();
		}
		catch(NullPointerException ne)
		{	
		}
		boolean inX = false;
		boolean inY = false;
		for(Estate e: Estatemanager.estates.values())
		{
			inX = false;
			inY = false;
			if(e.x > e.x + e.width)
			{
				inX = ((x <= e.x) & (x >= e.x + e.width));
			}
			else
			{
				inX = ((x >= e.x) & (x <= e.x + e.width));
			}
			if(e.y > e.y + e.height)
			{
				
				
				inY = ((y <= e.y) & (y >= e.y + e.height));
			}
			else
			{
				inY = ((y >= e.y) & (y <= e.y + e.height));
			}
			if(inX & inY){
				// Only right-clicks on a block, such as opening containers or using doors, are
				// restricted; left-clicks are already covered by the damage handler.
				if(evt.getAction() == Action.RIGHT_CLICK_BLOCK){
					if(!Estatemanager.players.get(evt.getPlayer().getName()).permissions.contains(e.getName()) & !evt.getPlayer().isOp())
					{
						evt.getPlayer().sendMessage("You aren't allowed on " + e.getName() + ". Contact " + e.owner.getName() + " if you want to build here.");
						evt.setCancelled(true);
					}
				}
			}
		}
	}

}
