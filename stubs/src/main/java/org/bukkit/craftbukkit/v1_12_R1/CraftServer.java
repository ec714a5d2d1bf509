// Stand-in for the Spigot 1.12 server, for running and testing SignIn. It is not the game: it loads
// plug-ins, plays the players' part from console lines and prints what a player would see. Its
// package makes the plug-in read the server version as 12.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.PlaceholderAPIPlugin;

import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * The server, its plug-in manager, services, scheduler and item factory in one. Everything it
 * prints, and what goes to standard error while it runs, is also kept, so that run can hand back
 * the output of one console line.
 */
public class CraftServer implements Server, PluginManager, ServicesManager, BukkitScheduler, ItemFactory {
    private final File root;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Object[]> listeners = new ArrayList<>();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final TimeServer timeServer = new TimeServer();
    private final ConsoleCommandSender console = new Console();
    private long currentTick;

    /**
     * Plug-in data folders lie in root/plugins. Without bare, PlaceholderAPI, Vault's economy and
     * PlayerPoints are there too.
     */
    public CraftServer(File root, boolean bare) throws Exception {
        this.root = root;
        Bukkit.setServer(this);
        final PrintStream err = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                err.write(b);
                synchronized (log) {
                    log.write(b);
                }
            }
        }, true, "UTF-8"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(timeServer.getPort()));
        if (!bare) {
            enable(new PlaceholderAPIPlugin(), new PluginDescriptionFile("PlaceholderAPI", "stub", PlaceholderAPIPlugin.class.getName()), null);
            services.put(Economy.class, new RegisteredServiceProvider<Economy>(new StubEconomy(this)));
            enable(new PlayerPoints(), new PluginDescriptionFile("PlayerPoints", "stub", PlayerPoints.class.getName()), null);
        }
    }

    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer(new File("."), Arrays.asList(args).contains("--bare"));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.loadPlugin(new URLClassLoader(new URL[]{jar.toURI().toURL()}, CraftServer.class.getClassLoader()));
        }
        server.print("[SERVER] Done. Lines: join NAME | NAME /qd ... | click NAME SLOT | put NAME SLOT MATERIAL [AMOUNT]"
                + " | show NAME | op NAME | perm NAME NODE | papi NAME TEXT | tick N | clock yyyy-MM-dd HH:mm:ss | stop | a console command");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.trim().isEmpty()) {
                server.run(line);
            }
        }
        server.stop();
        System.exit(0);
    }

    /**
     * Loads the plug-in whose plugin.yml the class loader holds (its jar, or the test class path),
     * and enables it.
     */
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        print("[SERVER] Loading " + description.getName() + " v" + description.getVersion());
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        enable(plugin, description, loader);
        return plugin;
    }

    @SuppressWarnings("unchecked")
    private void enable(JavaPlugin plugin, PluginDescriptionFile description, ClassLoader loader) {
        Map<String, PluginCommand> own = new HashMap<>();
        // Only names and aliases are registered. The server also adds a plugin-name:command
        // fallback for each, which is absent here, so a prefixed command line falls through to
        // being printed.
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
            List<String> names = aliases instanceof List ? (List<String>) aliases
                    : aliases == null ? Collections.<String>emptyList() : Collections.singletonList(aliases.toString());
            PluginCommand command = new PluginCommand(plugin);
            own.put(entry.getKey().toLowerCase(), command);
            commands.put(entry.getKey().toLowerCase(), command);
            for (String alias : names) {
                commands.putIfAbsent(alias.toLowerCase(), command);
            }
        }
        plugin.init(this, description, new File(root, "plugins/" + description.getName()), loader, new LogHandler(description.getName()), own);
        plugins.put(description.getName(), plugin);
        try {
            plugin.setEnabled(true);
        } catch (Throwable e) {
            print("[SERVER] Error occurred while enabling " + description.getName());
            e.printStackTrace();
        }
    }

    /**
     * Runs one console line and returns what it printed.
     */
    public String run(String line) {
        int start;
        synchronized (log) {
            start = log.size();
        }
        String[] w = line.trim().split("\\s+");
        try {
            if (w.length > 1 && w[1].startsWith("/")) {
                player(w[0]).performCommand(line.trim().substring(w[0].length()).trim().substring(1));
            } else {
                switch (w[0]) {
                    case "join":
                        join(w[1]);
                        break;
                    case "click":
                        click(w[1], Integer.parseInt(w[2]));
                        break;
                    case "put":
                        put(w[1], Integer.parseInt(w[2]), Material.valueOf(w[3]), w.length > 4 ? Integer.parseInt(w[4]) : 1);
                        break;
                    case "show":
                        print("[" + w[1] + "] inventory:");
                        printItems("[" + w[1] + "]", player(w[1]).getInventory());
                        break;
                    case "op":
                        player(w[1]).setOp(true);
                        break;
                    case "perm":
                        player(w[1]).addPermission(w[2]);
                        break;
                    case "papi":
                        print("[papi] " + papi(w[1], line.trim().split("\\s+", 3)[2]));
                        break;
                    case "tick":
                        tick(Long.parseLong(w[1]));
                        break;
                    case "clock":
                        clock(w[1] + " " + w[2]);
                        break;
                    case "stop":
                        stop();
                        break;
                    default:
                        dispatchCommand(console, line.trim());
                }
            }
        } catch (Exception e) {
            print("[SERVER] " + e);
        }
        synchronized (log) {
            return new String(log.toByteArray(), start, log.size() - start, StandardCharsets.UTF_8);
        }
    }

    public CraftPlayer join(String name) {
        CraftPlayer player = players.get(name);
        if (player == null) {
            player = new CraftPlayer(this, name);
            players.put(name, player);
        }
        print("[SERVER] " + name + " joined the game");
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public CraftPlayer player(String name) {
        CraftPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /**
     * A click at a raw slot of the player's open view. Returns whether a listener cancelled it.
     */
    public boolean click(String name, int slot) {
        InventoryClickEvent event = new InventoryClickEvent(player(name).getOpenInventory(), slot);
        callEvent(event);
        print("[" + name + "] click " + slot + (event.isCancelled() ? " cancelled" : " not cancelled"));
        return event.isCancelled();
    }

    /**
     * An item into the open inventory, as a player drags one there.
     */
    public void put(String name, int slot, Material material, int amount) {
        player(name).getOpenInventory().getTopInventory().setItem(slot, new ItemStack(material, amount));
    }

    public String papi(String name, String text) {
        return PlaceholderAPI.setPlaceholders(player(name), text);
    }

    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.next <= currentTick) {
                    task.next += task.period;
                    try {
                        task.runnable.run();
                    } catch (Throwable e) {
                        print("[SERVER] Task of " + task.plugin.getName() + " generated an exception");
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Sets the time server's clock, as yyyy-MM-dd HH:mm:ss in this machine's time zone.
     */
    public void clock(String time) throws Exception {
        timeServer.setClock(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime());
    }

    /**
     * Takes the time server down: the plug-in then falls back to the local clock.
     */
    public void stopTimeServer() throws Exception {
        timeServer.close();
    }

    public void stop() throws Exception {
        List<JavaPlugin> list = new ArrayList<>(plugins.values());
        Collections.reverse(list);
        for (JavaPlugin plugin : list) {
            plugin.setEnabled(false);
        }
        timeServer.close();
    }

    /**
     * All the server has printed since it started.
     */
    public String log() {
        synchronized (log) {
            return new String(log.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public void print(String line) {
        System.out.println(line);
        synchronized (log) {
            byte[] bytes = (line + "\n").getBytes(StandardCharsets.UTF_8);
            log.write(bytes, 0, bytes.length);
        }
    }

    /**
     * Each filled slot: slot, material:durability, amount, enchantments, name | lore.
     */
    void printItems(String prefix, Inventory inventory) {
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) {
                print(prefix + "   " + i + " " + inventory.getItem(i));
            }
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public ItemFactory getItemFactory() {
        return this;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(players.values());
    }

    @Override
    public Player getPlayer(String name) {
        // Only an exact name, ignoring case, matches here. The server's getPlayer(String) also
        // falls back to a player whose name starts with the text.
        for (CraftPlayer player : players.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /**
     * A plug-in's command goes to its executor, by name or alias. Any other command line is
     * printed as run by its sender, as the server would run it.
     */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        // An unknown command is printed and counted as handled here. The server instead tells the
        // sender it is unknown and returns false.
        if (command == null) {
            print("[" + sender.getName() + "] runs command" + (sender.isOp() ? " (op): " : ": ") + commandLine);
            return true;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is taken here, while the server's createInventory with a size rejects one that
        // is not a multiple of 9.
        return new CraftInventory(owner, size, title);
    }

    @Override
    public ItemMeta getItemMeta(Material material) {
        // Every material, air included, gets the same plain meta here. The server returns null for
        // air and a type-specific meta for items such as books or skulls.
        return new CraftItemMeta();
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        return plugins.containsKey(name) && plugins.get(name).isEnabled();
    }

    /**
     * Calls each @EventHandler method whose parameter is of the event's class; an exception in one
     * is printed, as the server logs it, and the others still run.
     */
    @Override
    public void callEvent(Event event) {
        // Handlers run in registration order, and their EventPriority and ignoreCancelled settings
        // are not read here, unlike the server. So a cancelled event still reaches every handler.
        for (Object[] listener : new ArrayList<>(listeners)) {
            Method method = (Method) listener[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(listener[0], event);
                } catch (InvocationTargetException e) {
                    print("[SERVER] Could not pass event " + event.getClass().getSimpleName() + " to " + ((Plugin) listener[2]).getName());
                    e.getCause().printStackTrace();
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods, inherited ones included, are scanned here. The server also takes
        // the listener class's own non-public handlers, and it refuses a plug-in that is not
        // enabled.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                listeners.add(new Object[]{listener, method, plugin});
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }

    /**
     * Runs on the console's thread when ticks advance: first after the delay, then every period.
     */
    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(plugin, runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    private static class Task implements BukkitTask {
        private final Plugin plugin;
        private final Runnable runnable;
        private final long period;
        private long next;

        Task(Plugin plugin, Runnable runnable, long next, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }

    private class LogHandler extends Handler {
        private final String name;

        LogHandler(String name) {
            this.name = name;
        }

        @Override
        public void publish(LogRecord record) {
            // Only the level, plug-in name and message are printed. An exception attached to the
            // record is dropped, where the server's console prints its stack trace.
            print("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    }

    private class Console implements ConsoleCommandSender {
        @Override
        public void sendMessage(String message) {
            print("[CONSOLE] " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            // Every node is granted here. On the server the console, being op, still lacks a node
            // whose default is false.
            return true;
        }

        @Override
        public boolean isOp() {
            return true;
        }

        /**
         * The call is ignored here, while the server's console refuses it with an
         * UnsupportedOperationException.
         */
        @Override
        public void setOp(boolean value) {
        }
    }
}
