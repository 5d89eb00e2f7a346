/*
 * Stand-in for the host platform (not the real host): the extension plug-ins registered for an
 * extension point.
 */
package kd.bos.extplugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginProxy<T> {

    private static final Map<String, List<Object>> REGISTERED = new HashMap<>();

    private final List<T> plugins = new ArrayList<>();

    public static <T> PluginProxy<T> create(T defaultImpl, Class<T> type, String extPoint, Object filter) {
        PluginProxy<T> proxy = new PluginProxy<>();
        REGISTERED.getOrDefault(extPoint, new ArrayList<>()).forEach(p -> proxy.plugins.add(type.cast(p)));
        return proxy;
    }

    /** Stand-in member: registers a plug-in, as a deployed extension would be. */
    public static void register(String extPoint, Object plugin) {
        REGISTERED.computeIfAbsent(extPoint, k -> new ArrayList<>()).add(plugin);
    }

    public List<T> getPlugins() {
        return plugins;
    }
}
