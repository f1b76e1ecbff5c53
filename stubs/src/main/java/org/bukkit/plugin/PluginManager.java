// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final File pluginsFolder;
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    public PluginManager(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /** Gives the plug-in its data folder, plugins/<name>, and enables it. */
    public void enablePlugin(String name, JavaPlugin plugin) {
        plugin.init(new File(pluginsFolder, name));
        plugins.put(name, plugin);
        plugin.onEnable();
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods register here; Bukkit also takes the non-public handlers the
        // listener's class declares.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new AbstractMap.SimpleEntry<>(listener, method));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.getValue().getAnnotation(EventHandler.class).priority()));
    }

    /**
     * Calls the handlers for the event's type in priority order, skipping an ignoreCancelled one
     * once the event is cancelled.
     */
    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            Method method = handler.getValue();
            if (method.getParameterTypes()[0].isInstance(event)
                    && !(event.isCancelled() && method.getAnnotation(EventHandler.class).ignoreCancelled())) {
                try {
                    method.invoke(handler.getKey(), event);
                } catch (ReflectiveOperationException e) {
                    // A handler's exception stops the call and reaches the caller; Bukkit logs it
                    // and goes on with the next handler.
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
    }
}
