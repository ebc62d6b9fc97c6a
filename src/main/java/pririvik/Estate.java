package pririvik;

//An estate: a named rectangle of land between two corners, with an owner and a price.
public class Estate {
	
	//fields
	private String name;
	MyPlayer owner; //the player that owns the estate
	int price; //the price in e-coins
	boolean isForSale = false; //if the estate can be bought
	int x; //X of the first corner
	int y; //Z of the first corner
	int width; //X of the second corner minus x. May be negative
	int height; //Z of the second corner minus y. May be negative
	
	public Estate(String name, MyPlayer owner, int price, int x1, int y1, int x2, int y2){
		this.name = name;
		this.owner = owner;
		this.price = price;
		x = x1;
		y = y1;
		width = x2 - x1;
		height = y2 - y1;
	}
	
	public String getName(){
		return name;
	}
}
