// Stand-in for a Minecraft server (none can be had here): one world, loads plugins/*.jar and plays the players' actions read from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
    public static final World WORLD = new World(){};
    private final List<SimpleEntry<Listener, Method>> handlers = new ArrayList<>();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final Map<Location, StandInBlock> blocks = new HashMap<>();

    public StandInServer(){
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer();
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for(File jar : jars == null ? new File[0] : jars){
            server.enable(new URLClassLoader(new URL[]{jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for(String line; (line = in.readLine()) != null; ){
            try {
                server.run(line);
            } catch (RuntimeException ex) {
                ex.printStackTrace(System.out);
            }
        }
    }

    /** Enables the plugin whose plugin.yml the loader finds: creates its main class and calls onEnable. */
    @SuppressWarnings("unchecked")
    public void enable(ClassLoader loader) throws IOException {
        Map<String, Object> yml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        JavaPlugin plugin;
        try {
            plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IOException(ex);
        }
        Map<String, Object> declared = (Map<String, Object>) yml.get("commands");
        for(String command : declared == null ? new HashSet<String>() : declared.keySet()){
            commands.put(command.toLowerCase(), plugin);
        }
        plugin.onEnable();
        System.out.println("Enabled " + yml.get("name"));
    }

    /** Plays one action line; its words are split on spaces, the last field taking the rest of the line. */
    public void run(String line){
        String action = line.split(" ")[0];
        boolean onBlock = action.matches("sign|click|break");
        String[] w = line.split(" ", action.equals("sign") ? 6 : onBlock ? 5 : action.equals("cmd") ? 0 : 3);
        StandInPlayer p = players.computeIfAbsent(w[1], StandInPlayer::new);
        String at = onBlock ? w[2] + " " + w[3] + " " + w[4] : null;
        StandInBlock b = !onBlock ? null : blocks.computeIfAbsent(new Location(WORLD, Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])), StandInBlock::new);
        switch(action){
            case "op":
                p.op = true;
                break;
            case "perm":
                p.permissions.add(w[2]);
                break;
            case "sign":
                String[] lines = w[5].split("\\|", -1);
                for(int i = 0; i < 4; i++){
                    b.lines[i] = i < lines.length ? lines[i] : "";
                }
                b.type = Material.WALL_SIGN;
                callEvent(new SignChangeEvent(b, p, b.lines));
                System.out.println("sign " + at + (b.type == Material.AIR ? " broke" : ": " + String.join("|", b.lines)));
                break;
            case "chat":
                AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(p, w[2]);
                callEvent(chat);
                if(!chat.isCancelled()){
                    System.out.println("<" + p.name + "> " + w[2]);
                }
                break;
            case "click":
                callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, b));
                break;
            case "slot":
                if(p.open == null){
                    System.out.println(p.name + " has no inventory open");
                    break;
                }
                int raw = Integer.parseInt(w[2]), size = p.open.items.length;
                callEvent(new InventoryClickEvent(p.open, p, raw, raw < size ? raw : (raw - size + 9) % 36));
                break;
            case "cmd":
                JavaPlugin plugin = commands.get(w[2].toLowerCase());
                if(plugin == null){
                    System.out.println("Unknown command");
                }
                else{
                    plugin.onCommand(p, new Command(w[2]){}, w[2], Arrays.copyOfRange(w, 3, w.length));
                }
                break;
            case "break":
                BlockBreakEvent breaking = new BlockBreakEvent(b, p);
                callEvent(breaking);
                if(breaking.isCancelled()){
                    System.out.println("break " + at + " cancelled");
                }
                else{
                    // This only sets the block to AIR; Bukkit's breakNaturally also drops the
                    // block's items.
                    b.breakNaturally();
                    System.out.println("block " + at + " broken");
                }
                break;
        }
    }

    public PluginManager getPluginManager(){
        return this;
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title){
        // The owner is dropped; a Bukkit inventory keeps it as its holder.
        return new StandInInventory(size, title);
    }

    /**
     * Only public methods are found, through getMethods; Bukkit's registerEvents also picks up the
     * listener's non-public declared handlers.
     */
    public void registerEvents(Listener listener, Plugin plugin){
        for(Method m : listener.getClass().getMethods()){
            if(m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes().length == 1){
                handlers.add(new SimpleEntry<>(listener, m));
            }
        }
    }

    /**
     * Runs every handler whose parameter type accepts the event, in registration order, and
     * rethrows a handler's failure. Bukkit orders handlers by priority and logs a handler's
     * exception instead of passing it on.
     */
    public void callEvent(Event event){
        for(SimpleEntry<Listener, Method> h : handlers){
            if(h.getValue().getParameterTypes()[0].isInstance(event)){
                try {
                    h.getValue().invoke(h.getKey(), event);
                } catch (ReflectiveOperationException ex) {
                    throw new RuntimeException(ex);
                }
            }
        }
    }

    static class StandInPlayer implements Player {
        final String name;
        final Set<String> permissions = new HashSet<>();
        boolean op;
        StandInInventory open;

        StandInPlayer(String name){
            this.name = name;
        }

        public UUID getUniqueId(){
            // Hashes the bare name; an offline-mode server hashes "OfflinePlayer:" followed by the
            // name.
            return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        }

        public void sendMessage(String message){
            System.out.println("to " + name + ": " + message);
        }

        /**
         * Op status is not consulted here; on Bukkit an op holds every permission whose default is
         * op, which includes undeclared ones.
         */
        public boolean hasPermission(String permission){
            return permissions.contains(permission);
        }

        public boolean isOp(){
            return op;
        }

        public InventoryView openInventory(Inventory inventory){
            open = (StandInInventory) inventory;
            System.out.println(name + " opened " + open.title);
            for(int i = 0; i < open.items.length; i++){
                if(open.items[i] != null){
                    System.out.println("  " + i + ": " + open.items[i].getItemMeta().getDisplayName());
                }
            }
            return new InventoryView(){};
        }
    }

    static class StandInBlock implements Block {
        final Location location;
        final String[] lines = new String[4];
        Material type = Material.AIR;

        StandInBlock(Location location){
            this.location = location;
        }

        public Material getType(){
            return type;
        }

        public Location getLocation(){
            return location;
        }

        public boolean breakNaturally(){
            boolean broke = type != Material.AIR;
            type = Material.AIR;
            return broke;
        }
    }

    static class StandInInventory implements Inventory {
        final String title;
        final ItemStack[] items;

        StandInInventory(int size, String title){
            this.title = title;
            items = new ItemStack[size];
        }

        public String getName(){
            return title;
        }

        public ItemStack getItem(int index){
            return items[index];
        }

        public void setItem(int index, ItemStack item){
            items[index] = item == null ? null : item.clone();
        }
    }
}
