/*
 * Stand-in for the host platform (not the real host): an entity type that records the property
 * names set on its objects, and the row type of each entry.
 */
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObjectType {

    private final String name;

    private final Map<String, DynamicObjectType> properties = new LinkedHashMap<>();

    public DynamicObjectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Property names in the order first set; an entry maps to its row type, a field to null. */
    public Map<String, DynamicObjectType> getProperties() {
        return properties;
    }

    public void addProperty(String key, DynamicObjectType entryType) {
        if (entryType != null || !properties.containsKey(key)) {
            properties.put(key, entryType);
        }
    }

    public DynamicObjectType getEntryType(String key) {
        DynamicObjectType entryType = properties.get(key);
        return entryType != null ? entryType : new DynamicObjectType(key);
    }
}
