//Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockPlaceEvent extends BlockEvent {
	public BlockPlaceEvent(Block block, Player player){
		super(block, player);
	}
	public Block getBlockPlaced(){
		return getBlock();
	}
}
