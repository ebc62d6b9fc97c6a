package pririvik;

import org.bukkit.inventory.ItemStack;

//An item stack that a player offers for a price.
public class Auction {
	
	//fields
	private ItemStack item; //the items for sale
	private int price; //the price in e-coins
	private String vendor; //name of the player that sells
	private int ID; //key in the auction list
	
	public Auction(ItemStack item, int price, String vendor, int ID){
		this.item = item;
		this.price = price;
		this.vendor = vendor;
		this.ID = ID;
	}
	
	public ItemStack getItemStack(){
		return item;
	}
	
	public int getPrice(){
		return price;
	}
	
	public String getVendor(){
		return vendor;
	}
	
	public int getID(){
		return ID;
	}
}
