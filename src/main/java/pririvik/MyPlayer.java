package pririvik;

import java.util.ArrayList;

//The account of a player: his e-coins and the estates he may build on.
public class MyPlayer {
	
	//fields
	private String name;
	int money; //amount of e-coins
	ArrayList<String> permissions = new ArrayList<String>(); //names of the estates the player may build on
	
	public MyPlayer(String name, int money){
		this.name = name;
		this.money = money;
	}
	
	public String getName(){
		return name;
	}
}
