/*
 * Stand-in for the host platform (not the real host): the data store. Bills are kept as copies,
 * by table and pk; entities that share a table are listed in entities.properties.
 */
package kd.bos.servicehelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    private static final Properties TABLES = new Properties();

    private static final Map<String, Map<Object, DynamicObject>> STORE = new HashMap<>();

    private static final AtomicLong IDS = new AtomicLong(100000L);

    static {
        try (InputStream in = BusinessDataServiceHelper.class.getResourceAsStream("/entities.properties")) {
            TABLES.load(in);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** A new bill of the entity, with its id given at once. */
    public static DynamicObject newDynamicObject(String entity) {
        DynamicObject obj = new DynamicObject(EntityMetadataCache.getDataEntityType(entity));
        obj.set("id", newId());
        return obj;
    }

    public static DynamicObject[] load(String entity, String selectProperties, QFilter[] filters) {
        // selectProperties is ignored here, so every field of each matched bill comes back; the
        // platform loads only the fields named.
        return table(entity).values().stream()
                .filter(obj -> filters == null || Arrays.stream(filters).allMatch(f -> f.test(obj)))
                .map(DynamicObject::copy).toArray(DynamicObject[]::new);
    }

    /** Null when nothing matches. */
    public static DynamicObject loadSingle(String entity, String selectProperties, QFilter[] filters) {
        DynamicObject[] objs = load(entity, selectProperties, filters);
        return objs.length == 0 ? null : objs[0];
    }

    public static DynamicObject[] load(Object[] pks, DynamicObjectType type) {
        Map<Object, DynamicObject> table = table(type.getName());
        return Arrays.stream(pks).map(table::get).filter(Objects::nonNull).map(DynamicObject::copy)
                .toArray(DynamicObject[]::new);
    }

    /** Stand-in member: a new pk. */
    public static Long newId() {
        return IDS.incrementAndGet();
    }

    /** Stand-in member: stores a copy of the object, keyed by its table and pk. */
    public static void store(DynamicObject obj) {
        table(obj.getDataEntityType().getName()).put(obj.getPkValue(), obj.copy());
    }

    /** Stand-in member: the table that holds the entity. */
    public static String tableOf(String entity) {
        return TABLES.getProperty(entity, entity);
    }

    /** Stand-in member: the store as it is now, for undoing a transaction. */
    public static Map<String, Map<Object, DynamicObject>> snapshot() {
        Map<String, Map<Object, DynamicObject>> copy = new HashMap<>();
        STORE.forEach((table, rows) -> copy.put(table, new LinkedHashMap<>(rows)));
        return copy;
    }

    /** Stand-in member: puts the store back as it was at a snapshot. */
    public static void restore(Map<String, Map<Object, DynamicObject>> snapshot) {
        STORE.clear();
        STORE.putAll(snapshot);
    }

    private static Map<Object, DynamicObject> table(String entity) {
        return STORE.computeIfAbsent(tableOf(entity), k -> new LinkedHashMap<>());
    }
}
