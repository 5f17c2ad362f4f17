// Bukkit stand-in. Calls each handler whose parameter fits an event.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<Listener, List<Method>> handlers = new LinkedHashMap<>();
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		List<Method> methods = new ArrayList<>(Arrays.asList(listener.getClass().getMethods()));
		// Sees only public handlers and ignores priority; Bukkit also finds non-public ones and
		// orders calls by priority.
		methods.removeIf(m -> !m.isAnnotationPresent(EventHandler.class) || m.getParameterCount() != 1);
		for (Method m : methods) m.setAccessible(true);
		handlers.put(listener, methods);
	}
	public void unregisterEvents(Listener listener) { handlers.remove(listener); }
	public void callEvent(Event event) {
		for (Map.Entry<Listener, List<Method>> e : new ArrayList<>(handlers.entrySet()))
			for (Method m : e.getValue())
				if (m.getParameterTypes()[0].isInstance(event))
					try { m.invoke(e.getKey(), event); } catch (Exception x) { x.printStackTrace(); }
	}
}
