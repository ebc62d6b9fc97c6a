package pririvik;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class Estatemanager extends JavaPlugin {

	//fields
	public static int startmoney; //amount of e-coins that a new playerobject starts with
	public static long limittime; //the time in millis that can pass without a player logging in before his estates will be removed and his data will be deleted.
	public static double ppb; //Price Per Block. This determines what the price of an estate will be when it is given back to the ServerChefAdmin
	
	static HashMap<String, Estate> estates = new HashMap<String, Estate>(); //list of all estates   //key=estatename
	static HashMap<String, MyPlayer> players = new HashMap<String, MyPlayer>(); //list of all players //key=playername
	static HashMap<Integer, Auction> auctions = new HashMap<Integer, Auction>(); //list of all auctions //key=auctionID
	
	//Save files. They are placed relative to the folder that contains the jar on the class path.
	static File jarFile = new File(System.getProperty("java.class.path")); //the jar on the class path
	static File dir = jarFile.getAbsoluteFile().getParentFile(); //the folder that contains this jar
	
	static File PLAYERS = new File(dir.toString()+"/plugins/estatemanager/players.yml"); //plugins/estatemanager/players.yml
	static File ESTATES = new File(dir.toString()+"/plugins/estatemanager/estates.yml"); //plugins/estatemanager/estates.yml
	static File AUCTIONS = new File(dir.toString()+"/plugins/estatemanager/auctions.yml"); //plugins/estatemanager/auctions.yml

	//Listeners
	public void onEnable(){
		getServer().getPluginManager().registerEvents(new Handler(), this);
		loadPlayers();
		loadEstates();
		loadConfig();
		loadAuctions();
		clearData();
	}
	//Save files
	public void onDisable(){
		saveEstates();
		savePlayers();
		saveAuctions();
	}
	
	
	//Calls a method based on the command entered.
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(cmd.getName().equalsIgnoreCase("buyEstate")){
			return buyEstate(sender, args);
		}else if(cmd.getName().equalsIgnoreCase("makeEstate")){
			return makeEstate(sender, args);
		}else if(cmd.getName().equalsIgnoreCase("makeEstateGrid")){
			return makeEstateGrid(sender, args);
		}else if(cmd.getName().equalsIgnoreCase("deleteEstate")){
			return deleteEstate(sender, args);
		}else if(cmd.getName().equalsIgnoreCase("setForSale")){
			return setForSale(sender, args);
		}else if(cmd.getName().equalsIgnoreCase("allow")){
			return allow(sender, args);
		}else if(cmd.getName().equalsIgnoreCase("setPrice")){
			return setPrice(sender, args);
		}else if(cmd.getName().equalsIgnoreCase("showMoney")){
			return showMoney(sender, args);
		}else if(cmd.getName().equalsIgnoreCase("giveMoney")){
			return giveMoney(sender, args);
		}else if(cmd.getName().equalsIgnoreCase("makeAuction")){
			return makeAuction(sender, args);
		}else if(cmd.getName().equalsIgnoreCase("buyAuction")){
			return buyAuction(sender, args);
		}else if(cmd.getName().equalsIgnoreCase("showAuctions")){
			return showAuctions(sender, args);
		}else if(cmd.getName().equalsIgnoreCase("removeAuction")){
			return removeAuction(sender, args);
		}else if(cmd.getName().equalsIgnoreCase("showEstates")){
			return showEstatesForSale(sender, args);
		}
		return false;
	}
	
	//Trys to buy the selected Estate. If all the checks on valid input fail, the purchase won't succeed. If it does succeed, the old owner receives the money.
	private  boolean buyEstate(CommandSender sender, String[] args) {
		//check arguments
		boolean namevalid = false; //If the name entered is valid
		if(!(sender instanceof Player)){ //only players can buy estates
			sender.sendMessage("Command only available for players");
		}else if(args.length == 1){
			MyPlayer player = players.get(sender.getName()); //Gets the playerobject of the CommandSender
			Estate es = null; //the estate the player is trying to buy
			
			if(estates.containsKey(args[0])){ //if the the estatename used is valid...
				es = estates.get(args[0]);
				namevalid = true;
			}
			if(namevalid&&es.isForSale&&player.money>=es.price&&es.owner!=player){//if the estate is for sale, the questioner is not the owner and has enough e-coins
				getLogger().info(player.getName() +" bought "+es.getName()); //writes this information into console
				sender.sendMessage("You just bought "+es.getName()+"!"); //tells the buyer that he bought it
				player.money-=es.price; //substacts the value of the estate from his account
				es.owner.money+= es.price; //adds the value to the account of the old owner
				es.owner.permissions.remove(es.getName());//removes the estate from old owner's permissions.
				es.owner=player; //sets the new owner that the buyer is the new owner of the estate
				es.isForSale=false; //sets the estate to false, because you just bought it
				
				//removes the estate from every account and then add the estate back to the buyer's account.
				for(MyPlayer p:players.values()){ 
					if(p.permissions.contains(es.getName())){
						p.permissions.remove(es.getName());
					}
				}
				player.permissions.add(es.getName()); //adds the estate to the buyer's permissions
				
				return true;
			}else if(!namevalid){ //if name invalid
				sender.sendMessage("invalid GS");
			}else if(!es.isForSale){ //if the estate isn't for sale
				sender.sendMessage("This estate isn't for sale");
			}else if(player.money<es.price){ //If not enough money
				sender.sendMessage("You don't have enough money");  
			}else{ //If trying to buy one's own estate
				sender.sendMessage("You can't buy your own Estate");
			}
			
		}else{ //wrong amount of arguments
			sender.sendMessage("Only one argument please.");
		}
		return false;
	}
	
	//Makes a new Estate based on the X and Y where someone starts and ends marking a rectangle
	private  boolean makeEstate(CommandSender sender, String[] args) {
		
		// variables about validity
		boolean namevalid = true;
		MyPlayer owner = null;
		
		if(args.length<7){//if not enough arguments
			sender.sendMessage("Not enough arguments.");
		}else if(args.length>7){//if too many arguments
			sender.sendMessage("Too many arguments");
		}else{
			if(estates.containsKey(args[0])){ //checks if the name is already taken
				namevalid = false;
			}
			if(players.containsKey(args[1])){ //checks if the owner's name is valid
				owner= players.get(args[1]);
			}
			if(namevalid&owner!=null){//Makes the estate
				Estate e = new Estate(args[0], owner, Integer.valueOf(args[2]), Integer.valueOf(args[3]), Integer.valueOf(args[4]), Integer.valueOf(args[5]), Integer.valueOf(args[6]));
				estates.put(args[0], e);
				sender.sendMessage("You made an Estate!");
				owner.permissions.add(args[0]); //adds the estate to the owner's permissions
				return true;
			}else if (owner == null){ //if owner invalid
				sender.sendMessage("Owner doesn't exist");
			}else{ //if name taken
				sender.sendMessage("Name already taken");
			}
		}
		return false;
	}
	
	//This makes several estates, ordered in a grid.
	private  boolean makeEstateGrid(CommandSender sender, String[] args) {
		
		boolean namevalid = true; //validity of the name
		MyPlayer owner = null; //validity of owner
		
		if(args.length<10){ //not enough arguments
			sender.sendMessage("Not enough arguments.");
			
		}else if(args.length>10){//too many arguments
			sender.sendMessage("Too many arguments");
			
		}else{
			
			//variables that define the grid
			int startX = Integer.valueOf(args[3]); //start position
			int startY = Integer.valueOf(args[4]); //start position
			int gap = Integer.valueOf(args[5]); //the gap between the estates
			int width = Integer.valueOf(args[6]); //the width of the estates
			int height = Integer.valueOf(args[7]); //the height of the estates
			
			if(estates.containsKey(args[0])){ //If name is already taken
				namevalid = false;
			}
			for(int i=0; i<Integer.valueOf(args[8]); i++){ //If a name in the grid is already taken
				for(int j=0; j<Integer.valueOf(args[9]); j++){
					if(estates.containsKey(args[0] + "[" + i + "][" + j + "]")){
						namevalid = false;
					}
				}
			}
			if(players.containsKey(args[1])){ //checks if the owner's name is valid
				owner= players.get(args[1]);
			}
			
			if(namevalid&owner!=null){ // Makes the estates
				
				for(int i=0; i<Integer.valueOf(args[8]); i++){ //creates the rows
					for(int j=0; j<Integer.valueOf(args[9]); j++){ //creates the columns
						String name = args[0] + "[" + i + "][" + j + "]"; // sets the name based on the position in the grid
						Estate e = new Estate(name, owner, Integer.valueOf(args[2]), startX+(i*(width + gap+1)), startY+(j*(height +gap+1)), (startX+(i*(width + gap+1))+width), (startY+(j*(height +gap+1))+height)); //makes new estate
						estates.put(name, e); //puts the estate into the estate list.
						owner.permissions.add(name); //gives the estate to the owner
					}	
				}
				
				sender.sendMessage("You made an estategrid!");
				return true;
				
			}else if (owner == null){ //if owner invalid
				sender.sendMessage("Owner doesn't exist");
			}else{//if name taken
				sender.sendMessage("Name already taken.");
			}		
		}
		return false;
	}
	
	//Deletes an estate
	private  boolean deleteEstate(CommandSender sender, String[] args) {
		
		if(args.length!=1){ //invalid amount of arguments
			sender.sendMessage("invalid arguments");
			
		}else{
			
			if(estates.containsKey(args[0])){ //if the name is valid
				estates.remove(args[0]); //removes the estate
				sender.sendMessage("You deleted "+args[0]+"!");
				for(MyPlayer p:players.values()){ // removes the estate from every player's permissions.
					if(p.permissions.contains(args[0])){
						p.permissions.remove(args[0]);
					}
				}
				return true;
			}else{ //if the name is invalid
				sender.sendMessage("invalid name");
			}				
		}
		return false;
	}
	
	//method that sets if an estate is for sale or not
	private  boolean setForSale(CommandSender sender, String[] args) {
		if(args.length!=2){ //invalid amount of arguments
			sender.sendMessage("invalid arguments");
			
		}else{
			
			Estate e = null; //the estate the CommandSender is trying to sell
			if(estates.containsKey(args[0])){ //if the estatename is valid
				e=estates.get(args[0]);
			}
			
			if(e!=null){ //if the estate exists
				if(players.get(sender.getName())==e.owner||sender instanceof ConsoleCommandSender){ //if you own the estate
					e.isForSale= Boolean.valueOf(args[1]); //sets the value to true or false. Everything other than true will be false
					if(e.isForSale == true){ // informs the user
						sender.sendMessage(e.getName() + " is for sale now "); 
					}else{
						sender.sendMessage(e.getName() +" is no longer for sale ");
					}
					
					return true;
				}else{//if you don't own the estate
					sender.sendMessage( "You don't own this estate");
				}	
			}else{//if invalid name
				sender.sendMessage("Estate doesn't exist");
			}
		}
		return false;
	}
	
	//method that allows a person to build on an estate
	private  boolean allow(CommandSender sender, String[] args) {
		
		if(args.length!=3){ //invalid amount of arguments
			sender.sendMessage("invalid arguments");
			
		}else{
			
			Estate e = null; //the estate you try to allow someone on
			MyPlayer p = null; //the player that you try to allow on the estate
			
			if(estates.containsKey(args[1])){ //if the estate name is valid
				e=estates.get(args[1]);
			}
			if(e==null){ //invalid estatename
				sender.sendMessage("Estate doesn't exist");
			}else{
				
				if(players.get(sender.getName())==e.owner||sender instanceof ConsoleCommandSender){ //if you own the estate or the sender is the console
					
					if(players.containsKey(args[0])){ //if the playername is valid
						p=players.get(args[0]);
					}
					if(p!=null){ //if  the playername is valid
						if(Boolean.valueOf(args[2])&&(!p.permissions.contains(e.getName()))){ //If the boolean equals true and the player isn't allowed on the estate yet
							p.permissions.add(e.getName()); //allows the player to build on the estate
							sender.sendMessage(p.getName() + " is now allowed to build on "+e.getName());
						}else if(p.permissions.contains(e.getName())){ //If the boolean is something else than true and the player is allowed on the estate
							p.permissions.remove(e.getName()); //removes the permission for the estate
							sender.sendMessage(p.getName() + " is no longer allowed to build on "+e.getName());
						}
						return true;
					}
				}else{// if you don't own the estate
					sender.sendMessage("You don't own this estate");
				}
			}
		}
		return false;
	}

	//Sets the price of the estate
	private  boolean setPrice(CommandSender sender, String[] args) {
		
		if(args.length!=2){ //invalid arguments
			sender.sendMessage("invalid arguments");
			
		}else{
			
			Estate e = null; //the estate you want to set the price of
			
			if(estates.containsKey(args[0])){ //if the estate name is valid
				e=estates.get(args[0]);
			}
			if(e!=null){
				if(sender instanceof ConsoleCommandSender){ //if the sender is the console
					e.price = Integer.valueOf(args[1]); //gives the estate the price
					estates.put(e.getName(), e); //saves the Estate
					sender.sendMessage("The price for "+e.getName()+" is now "+args[1]);
					return true;
				}else if(players.get(sender.getName())==e.owner||sender.isOp()){ //if you own the estate or you are an administrator
						e.price = Integer.valueOf(args[1]); //gives the estate the price
						estates.put(e.getName(), e); //saves the estate
						sender.sendMessage("The price for "+e.getName()+" is now "+args[1]);
						return true;
				}else{ // you you don't own the estate and are not an administrator
					sender.sendMessage("You don't own this estate");
				}	
			}else{
				sender.sendMessage("Estate doesn't exist");
			}
		}
		return false;
	}
	
	//Shows the estates that are for sale, sorted by price per block
	private  boolean showEstatesForSale(CommandSender sender, String[] args) {
		if(args.length!=0){ //invalid arguments
			sender.sendMessage("invalid arguments");
			return false;
		}else{
			ArrayList<Estate> es = new ArrayList<Estate>(); // list that compiles all estates for sale
			for(Estate e:estates.values()){
				if(e.isForSale){
					es.add(e);
				}
			}
			es=BubbleSortEstates(es); // sorting
			
			sender.sendMessage("estate   :   price   :   owner   :   a|b   :   c|d"); //informs about layout
			for(Estate e:es){
				sender.sendMessage(e.getName() + " : " + e.price + " : " + e.owner.getName()+" : " + e.x + "|" + e.y +" : " + (e.x + e.width) +"|" + (e.y + e.height));
			}
			return true;
		}
	}

	//Shows how much money the player has
	private  boolean showMoney(CommandSender sender, String[] args) {
		if(args.length==0){ //If correct arguments
			if(sender instanceof ConsoleCommandSender){ //If the sender is the console
				sender.sendMessage("The console doesn't have money.");
			}else{
				sender.sendMessage(String.valueOf(players.get(sender.getName()).money)); //prints the amount of money
			}
			return true;
		}else if(args.length==1){ //if correct amount of arguments
			if(players.containsKey(args[0])){
				sender.sendMessage("You have "+players.get(args[0]).money+" e-coins");//prints the correct data
				
			}else{
				sender.sendMessage("Player doesn't exist.");
			}
			return true;
		}else {//incorrect amount of arguments
			sender.sendMessage("invalid arguments");
		}
		
		return false;
	}
	
	
	//Gives money to someone else
	private  boolean giveMoney(CommandSender sender, String[] args) {
		//when sender is console, Money will be set to 0 when below 0.
		if(args.length==2){ //If you filled it in correctly
			
			if(!players.containsKey(args[0])){ //If the receiver doesn't exist
				sender.sendMessage("Player doesn't exist.");
			}else if(sender instanceof ConsoleCommandSender){ //If you are using the console
				if((players.get(args[0]).money+Integer.valueOf(args[1]))<0){ //If the money will be less than zero
					players.get(args[0]).money = 0; //Money=0
				}else{ //If valid
					players.get(args[0]).money+=Integer.valueOf(args[1]);
				}
			}else{ //If not the console and correct arguments
				
				if(Integer.valueOf(args[1])<0){ //if you are a player and try to take money away
					sender.sendMessage("You can only take away money from the console"); //only the console can take away money from players
				}else{
					
					if(Integer.valueOf(args[1])<=players.get(sender.getName()).money){ //Sets the money
						players.get(args[0]).money+=Integer.valueOf(args[1]);
						players.get(sender.getName()).money-=Integer.valueOf(args[1]);
						showMoney(sender, new String[0]); //informs you on the changes
						
						for(int i=0; i<getServer().getOnlinePlayers().length; i++){ //informs the players if receiver is online
							if(getServer().getOnlinePlayers()[i].getName().equals(args[0])){
								showMoney(getServer().getOnlinePlayers()[i], new String[0]);
							}
						}
						
					}else{ //if not enough money
						sender.sendMessage("You don't have enough money.");
					}
				}
			}
			return true;
			
		}else{//wrong amount of arguments
			sender.sendMessage("invalid arguments");
		}
		
		return false;
	}
	
	//Method that makes an auction.
	private  boolean makeAuction(CommandSender sender, String[] args){
		if(args.length!=1){ //check amount of arguments
			sender.sendMessage("invalid arguments");
		}else{	
			
			if(sender instanceof ConsoleCommandSender){ //if sender is console
				sender.sendMessage("Command only available for players");
				
			}else if(Integer.valueOf(args[0])<1){ //if price is 0 or negative
				sender.sendMessage("price must be positive and not 0");
				
			}else if(((Player) sender).getItemInHand().getType()==Material.AIR){ //if the hand is empty
				sender.sendMessage("You have nothing in your hand");
				
			}else{
				
				Player p = (Player) sender;
				
				if(p.getItemInHand().getDurability()==0){ //if the item is not damaged
					int ID =0; // sets the ID of an auction to the first free one
					for(int i=0;i<auctions.keySet().size()+2; i++){
						if(!auctions.keySet().contains(i)){
							ID = i;
							break;
						}
					}
					
					auctions.put(ID, new Auction(p.getItemInHand(), Integer.valueOf(args[0]), p.getName(), ID)); // Makes the auction
					p.setItemInHand(null); //removes the item from the players inventory
					sender.sendMessage("You made an auction!");
					return true;
					
				}else{//if it is damaged
					sender.sendMessage("you can't sell damaged items");
				}
			}
		}
		return false;
	}
	
	//Method that buys an auction
	private  boolean buyAuction(CommandSender sender, String[] args){

		if(args.length!=1){ //check amount of arguments
			sender.sendMessage("invalid arguments");
		}else{	
			if(sender instanceof ConsoleCommandSender){ //if sender is console
				sender.sendMessage("Command only available for players");
			}else if(!auctions.containsKey(Integer.valueOf(args[0]))){//If the ID is invalid
				sender.sendMessage("invalid ID");
			}else{
				Player p = (Player) sender;
				Auction a = auctions.get(Integer.valueOf(args[0])); //gets the auction
				MyPlayer buyer = players.get(sender.getName()); //the playerobject of the buyer
				if(buyer.money<a.getPrice()){ //If not enough money
					sender.sendMessage("You don't have enough money");
					return false;
				}
				if(p.getInventory().firstEmpty()==-1){ //If there is no room for the item
					sender.sendMessage("Your inventory is full");
					return false;
				}
				buyer.money-=a.getPrice(); //substracts the price from the buyer's account
				p.getInventory().addItem(a.getItemStack()); //gives the item to the player
				if(players.containsKey(a.getVendor())){ //if the seller wasn't cleared for inactivity
					players.get(a.getVendor()).money+=a.getPrice(); //adds amount of money to the seller
				}
				
				for(Player pl:getServer().getOnlinePlayers()){ //if the seller is online, let him know of the transaction
					if(pl.getName().equals(a.getVendor())){
						pl.sendMessage("You sold an auction!");
						showMoney(pl, new String[0]);
						break;
					}
				}
				auctions.remove(a.getID());//removes the auction
				return true;
			}
		}
		return false;
	}
	
	//Method that shows the auctions
	private  boolean showAuctions(CommandSender sender, String[] args){
		if(args.length!=1){//wrong arguments
			sender.sendMessage("invalid arguments");
		}else{
			ArrayList<Auction> as = new  ArrayList<Auction>(); //Auctions that you wish to show
			for(Auction a:auctions.values()){ //auctionlist for one type of item
				if(a.getItemStack().getType().name().equalsIgnoreCase(args[0])){
					as.add(a);
				}
			}
			as = BubbleSortAuctions(as); //sorting
			
			sender.sendMessage("amount   :   price   :   vendor   : ID"); //information about layout
			
			for(Auction a:as){ //showing auctions
				sender.sendMessage(a.getItemStack().getAmount() + " : " + a.getPrice() + " : " + a.getVendor() + " : " + a.getID());
			}
			return true;
		}
		return false;
	}
	
	//Method that removes an auction
	private  boolean removeAuction(CommandSender sender, String[] args){
		
		if(args.length!=1){ //check arguments
			sender.sendMessage("invalid arguments");
		}else if(!auctions.containsKey(Integer.valueOf(args[0]))){//If the ID is invalid
			sender.sendMessage("Invalid ID");
		}else{
			
			if(sender.getName().equals(auctions.get(Integer.valueOf(args[0])).getVendor())){ //If the auction is yours
				Player p = (Player) sender;
				if(p.getInventory().firstEmpty()==-1){ //If there is no room for the item
					sender.sendMessage("Your inventory is full");
					return false;
				}
				p.getInventory().addItem(auctions.get(Integer.valueOf(args[0])).getItemStack()); //gives you the item
				auctions.remove(Integer.valueOf(args[0])); //removes the auction
				return true;
				
			}else if(sender instanceof ConsoleCommandSender ||sender.isOp()){ //If the removal is done by an administrator or the console
				auctions.remove(Integer.valueOf(args[0])); //removes the auction
				sender.sendMessage("You removed an Auction");
				return true;
			}
		}
		return false;
	}
	
	//Loads the saved estate files into memory
	private  void loadEstates() {
		
	    if(!ESTATES.getParentFile().exists())
	    	ESTATES.getParentFile().mkdir();

	    try {
	    	if(ESTATES.exists()){
	    		ArrayList<String> lines = new ArrayList<String>(Files.readAllLines(Paths.get(ESTATES.getAbsolutePath()), StandardCharsets.UTF_8)); //ArrayList<String> containing unedited strings. 
	    		//It reads every line and saves it into the ArrayList
	    		
	    		//Format: "name;ownername;price;isForSale;x;y;x+width;y+height <- Linebreak"
	    		
	    		for(String s:lines){ // This edits the strings into the correct values and then creates a new estate that is added to the estateList
	    			int[] i=new int[9];
	    			String[] arg = new String[8];
	    			i[0]=-1;
	    			i[1] = s.indexOf(";"); i[8]=s.length(); // define the position in the string where a ; is present
	    			for(int j=2; j<8; j++){
	    				i[j] = s.indexOf(";", i[j-1]+1); //defines the positions in which the ; are present, except for the first one, because that one has nothing in front of it
	    			}
	    			for(int k=0; k<8; k++){
	    				arg[k]=s.substring(i[k]+1, i[k+1]); //defines what information the string files presents
	    			}
	    			Estate e = new Estate(arg[0], players.get(arg[1]), Integer.valueOf(arg[2]), Integer.valueOf(arg[4]), Integer.valueOf(arg[5]), Integer.valueOf(arg[6]), Integer.valueOf(arg[7])); //Creates the estate based on the String information
	    			e.isForSale= Boolean.valueOf(arg[3]);
	    			estates.put(e.getName(), e); //puts the estate into a hashmap.
	    		}
	    	}else {
	    		ESTATES.createNewFile(); //make the file if it doesn't exist.
	    	}
	    } catch (IOException ex) {
	    	ex.printStackTrace();
	    }

	}
	
	//Saves all estates in memory in the estates.yml file.
	private  void saveEstates() {
	      if (!ESTATES.getParentFile().exists())
	        ESTATES.getParentFile().mkdir();

	      if (!ESTATES.exists())
	      try {
	          ESTATES.createNewFile();
	        } catch (IOException e) {
	          e.printStackTrace(); 
	        } 

	      List<String> lines = new ArrayList<String>();

	      for (Estate e : estates.values() )
	      {
	            lines.add(e.getName()+ ";" +e.owner.getName()+ ";" + e.price + ";" + e.isForSale + ";"+e.x+";"+e.y+";"+(e.x+e.width)+";"+(e.y+e.height));  
	      }
	      try (BufferedWriter writer = Files.newBufferedWriter(Paths.get(ESTATES.getAbsolutePath()), StandardCharsets.UTF_8))
	      {
	        for (String s : lines) {
	          writer.write(s);
	          writer.newLine();
	        }
	      }
	      catch (IOException e)
	      {
	      }
	}
	
	//Loads the saved player files
	private  void loadPlayers() {
		
		players.put("ServerChefAdmin", new MyPlayer("ServerChefAdmin", 9999));
		
	    if(!PLAYERS.getParentFile().exists())
	    	PLAYERS.getParentFile().mkdir();

	    try {
	    	if(PLAYERS.exists()){
	    		ArrayList<String> lines = new ArrayList<String>(Files.readAllLines(Paths.get(PLAYERS.getAbsolutePath()), StandardCharsets.UTF_8));
	    		
	    		for(String s:lines){ //for every line, or you can say every player
	    			
	    			int permlength=Integer.valueOf(s.substring(0, s.indexOf(";"))); //gets the amount of permissions that the player has. This is used to set the length of the arrays.
	    			
	    			int[] i=new int[permlength+4]; //the positions of the separators
	    			String[] arg = new String[permlength+3]; //the length of the String arrays
	    			i[0]=-1;
	    			i[1] = s.indexOf(";"); i[permlength+3]=s.length();//Sets indexes for the arguments position
	    			for(int j=2; j<permlength+3; j++){
	    				i[j] = s.indexOf(";", i[j-1]+1);
	    			}
	    			for(int k=0; k<permlength+3; k++){ //makes a list of all arguments
	    				arg[k]=s.substring(i[k]+1, i[k+1]);
	    			}
	    			
	    			MyPlayer p = new MyPlayer(arg[1], Integer.valueOf(arg[2])); //Creates the myPlayer object.
	    			
	    			for(int q=0; q<permlength;q++){
	    				p.permissions.add(arg[q+3]);
	    			}
	    			players.put(p.getName(), p); //puts the player into the playerlist.
	    		}
	    	}else {
	    		PLAYERS.createNewFile();
	    	}
	    } catch (IOException ex) {
	    	ex.printStackTrace();
	    }
	}
	
	//Saves the player files
	private  void savePlayers() {
	      if (!PLAYERS.getParentFile().exists())
	        PLAYERS.getParentFile().mkdir();

	      if (!PLAYERS.exists())
	      try {
	          PLAYERS.createNewFile();
	        } catch (IOException e) {
	          e.printStackTrace();
	        }

	      List<String> lines = new ArrayList<String>();

	      for (MyPlayer p : players.values() )
	      { 
	            String permstring=""; //The list of permissions that a player has
	            for(String s:p.permissions){
	            	permstring=permstring+";"+s;
	            }
	            
	            lines.add(p.permissions.size()+";"+p.getName()+ ";" + p.money + permstring);  //adds the line
	      }

	      try (BufferedWriter writer = Files.newBufferedWriter(Paths.get(PLAYERS.getAbsolutePath()), StandardCharsets.UTF_8))
	      {
	        for (String s : lines) {
	          writer.write(s);
	          writer.newLine();
	        }
	      }
	      catch (IOException e)
	      {
	      }
	}
	
	//Loads the config.
	private void loadConfig(){
		startmoney=100;
		ppb=1;
		limittime= (long) 90*24*60*60*1000; //90 days -> milliseconds
		
		startmoney = getConfig().getInt("startmoney");
		ppb =  getConfig().getDouble("ppb");
		limittime = getConfig().getLong("limittime");
	}
	
	//Loads the Auctions that were saved.
	private  void loadAuctions() {
		int arglen=5; //int for the amount of arguments required per auction
		
	    if(!AUCTIONS.getParentFile().exists())
	    	AUCTIONS.getParentFile().mkdir();

	    try {
	    	if(AUCTIONS.exists()){
	    		ArrayList<String> lines = new ArrayList<String>(Files.readAllLines(Paths.get(AUCTIONS.getAbsolutePath()), StandardCharsets.UTF_8));
	    		
	    		for(String s:lines){ 
	    			
	    			int[] i=new int[arglen+1]; //the positions of the separators
	    			String[] arg = new String[arglen]; //Initialities string array arg that contains all arguements from a file
	    			
	    			//This and the next segment fills the arg String array
	    			i[0]=-1;
	    			i[1] = s.indexOf(";"); i[arglen]=s.length();//Sets indexes for the arguments position
	    			for(int j=2; j<arglen; j++){
	    				i[j] = s.indexOf(";", i[j-1]+1);
	    			}
	    			for(int k=0; k<arglen; k++){ //makes a list of all arguments
	    				arg[k]=s.substring(i[k]+1, i[k+1]);
	    			}
	    			
	    			ItemStack is = new ItemStack(Material.getMaterial(arg[1]), Integer.valueOf(arg[2])); //Generates ItemStack out of String values.
	    			Auction a = new Auction(is, Integer.valueOf(arg[3]), arg[4],Integer.valueOf(arg[0]) );//makes an Auction out of the generated values
	    			auctions.put(a.getID(), a);//puts the auction in the auction list.
	    			
	    		}
	    	}else {
	    		AUCTIONS.createNewFile();
	    	}
	    } catch (IOException ex) {
	    	ex.printStackTrace();
	    }
	}
	
	//Saves the auctions
	private  void saveAuctions() {
	      if (!AUCTIONS.getParentFile().exists())
	        AUCTIONS.getParentFile().mkdir();

	      if (!AUCTIONS.exists())
	      try {
	          AUCTIONS.createNewFile();
	        } catch (IOException e) {
	          e.printStackTrace(); 
	        } 

	      List<String> lines = new ArrayList<String>();

	      for (Auction a : auctions.values() )
	      {
	            lines.add(a.getID()+ ";" + a.getItemStack().getType().name() + ";" + a.getItemStack().getAmount() + ";"+a.getPrice()+";"+a.getVendor());  //creates the sample string
	      }
	      try (BufferedWriter writer = Files.newBufferedWriter(Paths.get(AUCTIONS.getAbsolutePath()), StandardCharsets.UTF_8))
	      {
	        for (String s : lines) {
	          writer.write(s);
	          writer.newLine();
	        }
	      }
	      catch (IOException e)
	      {
	      }
	}
	
	//Clears the data: resets estates and removes players that haven't played for a long time.
	private  void clearData(){
		long time = Calendar.getInstance().getTimeInMillis(); //the time in milliseconds
				
		for(Estate e:estates.values()){ //gives the estates of inactive owners back to the ServerChefAdmin
			if((getServer().getOfflinePlayer(e.owner.getName()).getLastPlayed()<=time-limittime)&&(!e.owner.getName().equals("ServerChefAdmin"))){
				e.isForSale=true;
				e.owner = players.get("ServerChefAdmin");
				e.price=(int) (Math.abs(e.width*e.height)*ppb);
			}
		}
		
		
		for(OfflinePlayer p:getServer().getOfflinePlayers()){
			if(p.getLastPlayed()<=time-limittime){
				players.remove(p.getName());
			}
		}
		
		
	}
	
	
	
	//BubbleSort. Sorts the auctions based on price per item, from higher to lower.
	public static ArrayList<Auction> BubbleSortAuctions(ArrayList<Auction> array){
		
		for(int i=0; i<array.size();i++){
			for(int k=0; k<array.size()-1;k++){
				Auction a1 = array.get(k);
				Auction a2 = array.get(k+1);
				
				if((((double) a1.getPrice()/a1.getItemStack().getAmount())) < (((double) a2.getPrice()/a2.getItemStack().getAmount()))){ 
					array.set(k+1, a1); 
					array.set(k, a2);
				}
			}
		}
		return array;
	}
	
	//method that changes the position of array values. Sorts on estate price PER SQUARE, from higher to lower
	public static ArrayList<Estate> BubbleSortEstates(ArrayList<Estate> array){
		for(int i=0; i<array.size();i++){
			for(int k=0; k<array.size()-1;k++){
				Estate e1 = array.get(k);
				Estate e2 = array.get(k+1);
				
				if((((double) e1.price/Math.abs((e1.width*e1.height)))) < (((double) e2.price/Math.abs((e2.width*e2.height))))){ 
					array.set(k+1, e1); 
					array.set(k, e2);
				}
			}
		}
		return array;
	}
	
}
