//Stand-in for a Bukkit server's player (no Minecraft server can be had here): a name that logs in,
//holds items, types commands and reads the messages sent to it on the server's output.
package standin;

import java.io.PrintStream;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player {
	private final String name;
	private final PrintStream out;
	private final PlayerInventory inventory = new PlayerInventory();
	private ItemStack hand;
	long lastPlayed; //0 if never seen
	boolean online;
	boolean op;

	StandInPlayer(String name, PrintStream out){
		this.name = name;
		this.out = out;
		setItemInHand(null);
	}
	public String getName(){
		return name;
	}
	public long getLastPlayed(){
		return lastPlayed;
	}
	public boolean isOp(){
		return op;
	}
	public void sendMessage(String message){
		out.println(name + ": " + message);
	}
	public ItemStack getItemInHand(){
		return hand;
	}
	public void setItemInHand(ItemStack item){
		hand = item == null ? new ItemStack(Material.AIR, 0) : item;
	}
	public PlayerInventory getInventory(){
		return inventory;
	}
}
