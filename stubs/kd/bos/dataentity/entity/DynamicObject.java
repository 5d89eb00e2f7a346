/*
 * Stand-in for the host platform (not the real host): a bill or record kept as a map of properties
 * with an entity type.
 */
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObject {

    private final DynamicObjectType type;

    private final Map<String, Object> values = new HashMap<>();

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
    }

    public DynamicObjectType getDataEntityType() {
        return type;
    }

    /**
     * A dotted key reads through references; a key "x_id" with no own value reads the pk of x.
     */
    public Object get(String key) {
        int dot = key.indexOf('.');
        if (dot > 0) {
            Object ref = get(key.substring(0, dot));
            return ref instanceof DynamicObject ? ((DynamicObject) ref).get(key.substring(dot + 1)) : null;
        }
        Object value = values.get(key);
        if (value == null && key.endsWith("_id")) {
            Object ref = values.get(key.substring(0, key.length() - 3));
            if (ref instanceof DynamicObject) {
                return ((DynamicObject) ref).getPkValue();
            }
        }
        return value;
    }

    /**
     * This stub declares any new key on the type, whereas the platform's DynamicObject rejects
     * properties its type lacks.
     */
    public void set(String key, Object value) {
        type.addProperty(key, value instanceof DynamicObjectCollection
                ? ((DynamicObjectCollection) value).getDynamicObjectType() : null);
        values.put(key, value);
    }

    public Object getPkValue() {
        return values.get("id");
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : String.valueOf(value);
    }

    public long getLong(String key) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value == null || value.toString().isEmpty() ? 0L : Long.parseLong(value.toString());
    }

    public BigDecimal getBigDecimal(String key) {
        Object value = get(key);
        if (value == null || value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        return new BigDecimal(value.toString());
    }

    public Date getDate(String key) {
        return (Date) get(key);
    }

    public boolean getBoolean(String key) {
        Object value = get(key);
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    public DynamicObject getDynamicObject(String key) {
        return (DynamicObject) get(key);
    }

    /** Never null: the first read of an entry gives an empty collection. */
    public DynamicObjectCollection getDynamicObjectCollection(String key) {
        Object value = values.get(key);
        if (value == null) {
            value = new DynamicObjectCollection(type.getEntryType(key), this);
            set(key, value);
        }
        return (DynamicObjectCollection) value;
    }

    /** Stand-in member: a copy of this object and its entry rows; references stay references. */
    public DynamicObject copy() {
        DynamicObject copy = new DynamicObject(type);
        values.forEach((key, value) -> copy.values.put(key,
                value instanceof DynamicObjectCollection ? ((DynamicObjectCollection) value).copy(copy) : value));
        return copy;
    }
}
