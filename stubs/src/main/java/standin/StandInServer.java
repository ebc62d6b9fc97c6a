//Stand-in for a Bukkit server (no Minecraft server can be had here). Started from a server folder, it loads
//the plug-ins in plugins/*.jar and reads console lines that run their commands, log players in and fire
//block events (see the README). Last-played times are kept in lastplayed.txt in the server folder.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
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
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
	private record RegisteredHandler(Listener listener, Method method){}
	private record PluginCommand(JavaPlugin plugin, String name, Object usage){}

	private final File folder; //the server folder
	private final File lastPlayedFile;
	private final PrintStream out;
	private final Map<String, StandInPlayer> players = new TreeMap<String, StandInPlayer>(); //every player seen, by name
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final List<RegisteredHandler> handlers = new ArrayList<RegisteredHandler>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>(); //key=lower case name
	private final ConsoleCommandSender console = new ConsoleCommandSender(){
		public void sendMessage(String message){
			out.println("CONSOLE: " + message);
		}
		public String getName(){
			return "CONSOLE";
		}
		public boolean isOp(){
			return true;
		}
	};

	public StandInServer(File folder, PrintStream out) throws IOException {
		this.folder = folder;
		this.out = out;
		lastPlayedFile = new File(folder, "lastplayed.txt");
		if(lastPlayedFile.exists())
			for(String line : Files.readAllLines(lastPlayedFile.toPath())){
				String[] words = line.split(" ");
				player(words[0]).lastPlayed = Long.parseLong(words[1]);
			}
	}

	//Started with java -jar from the server folder: loads plugins/*.jar, then runs console lines until stop.
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."), System.out);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for(File jar : jars == null ? new File[0] : jars)
			server.enable(new URLClassLoader(new URL[]{jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine())
			server.line(line);
		server.stop();
	}

	//Loads the plug-in that the plugin.yml on this class path names, as a Bukkit server does, and enables it.
	@SuppressWarnings("unchecked")
	public JavaPlugin enable(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try(InputStream in = loader.getResourceAsStream("plugin.yml")){
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, name, new File(folder, "plugins/" + name));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		if(declared != null)
			declared.forEach((command, properties) -> commands.put(command.toLowerCase(),
					new PluginCommand(plugin, command, properties == null ? null : properties.get("usage"))));
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	//Disables the plug-ins and saves the last-played times.
	public void stop() throws IOException {
		for(JavaPlugin plugin : plugins)
			plugin.onDisable();
		List<String> lines = new ArrayList<String>();
		for(StandInPlayer player : players.values()){
			if(player.online)
				player.lastPlayed = System.currentTimeMillis();
			lines.add(player.getName() + " " + player.lastPlayed);
		}
		Files.write(lastPlayedFile.toPath(), lines);
	}

	//Runs one console line; an error is printed and the server goes on.
	public void line(String line){
		String[] words = line.trim().split("\\s+");
		try{
			switch(words[0]){
			case "" -> {}
			case "as" -> dispatch(online(words[1]), Arrays.copyOfRange(words, 2, words.length));
			case "login" -> login(player(words[1]));
			case "op" -> player(words[1]).op = true;
			case "hold" -> online(words[1]).setItemInHand(new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3]),
					(short) (words.length > 4 ? Integer.parseInt(words[4]) : 0)));
			case "inventory" -> out.println(words[1] + " has " + player(words[1]).getInventory().getContents());
			case "place", "break", "damage", "interact", "ignite", "burn", "explode" -> fire(words);
			default -> dispatch(console, words);
			}
		}catch(RuntimeException e){
			out.println("Error in '" + line + "': " + e);
		}
	}

	private void dispatch(CommandSender sender, String[] words){
		PluginCommand command = commands.get(words[0].toLowerCase());
		if(command == null)
			sender.sendMessage("Unknown command: " + words[0]);
		else if(!command.plugin().onCommand(sender, new Command(command.name()), words[0], Arrays.copyOfRange(words, 1, words.length)))
			sender.sendMessage("Usage: " + command.usage());
	}

	private void login(StandInPlayer player){
		player.online = true;
		player.lastPlayed = System.currentTimeMillis();
		callEvent(new PlayerLoginEvent(player));
	}

	//Fires the block event that a line names at x, z and prints whether a listener cancelled it.
	private void fire(String[] words){
		Block block = new Block(new Location(Integer.parseInt(words[words.length - 2]), Integer.parseInt(words[words.length - 1])));
		Player player = words.length > 3 && !words[1].equals("-") ? online(words[1]) : null;
		Event event = switch(words[0]){
			case "place" -> new BlockPlaceEvent(block, player);
			case "break" -> new BlockBreakEvent(block, player);
			case "damage" -> new BlockDamageEvent(block, player);
			case "interact" -> new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block);
			case "ignite" -> new BlockIgniteEvent(block, player);
			case "burn" -> new BlockBurnEvent(block, null);
			default -> new EntityExplodeEvent(block.getLocation());
		};
		callEvent(event);
		out.println(String.join(" ", words) + ": " + (event.isCancelled() ? "cancelled" : "allowed"));
	}

	private StandInPlayer player(String name){
		return players.computeIfAbsent(name, n -> new StandInPlayer(n, out));
	}

	private StandInPlayer online(String name){
		StandInPlayer player = players.get(name);
		if(player == null || !player.online)
			throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	public PluginManager getPluginManager(){
		return this;
	}

	public Player[] getOnlinePlayers(){
		return players.values().stream().filter(player -> player.online).toArray(Player[]::new);
	}

	//A name never seen answers 0 as its last-played time, and is not kept.
	public OfflinePlayer getOfflinePlayer(String name){
		return players.containsKey(name) ? players.get(name) : new StandInPlayer(name, out);
	}

	public OfflinePlayer[] getOfflinePlayers(){
		return players.values().toArray(new OfflinePlayer[0]);
	}

	public void registerEvents(Listener listener, Plugin plugin){
		for(Method method : listener.getClass().getMethods())
			if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
				handlers.add(new RegisteredHandler(listener, method));
	}

	//Calls every handler whose parameter takes this event; an error in one is printed and the others go on.
	public void callEvent(Event event){
		for(RegisteredHandler handler : handlers)
			if(handler.method().getParameterTypes()[0].isInstance(event))
				try{
					handler.method().invoke(handler.listener(), event);
				}catch(ReflectiveOperationException e){
					out.println("Error in " + handler.method().getName() + ": " + e.getCause());
				}
	}
}
