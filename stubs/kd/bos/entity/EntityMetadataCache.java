/*
 * Stand-in for the host platform (not the real host): one entity type per entity name.
 */
package kd.bos.entity;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class EntityMetadataCache {

    private static final Map<String, DynamicObjectType> TYPES = new HashMap<>();

    public static DynamicObjectType getDataEntityType(String entity) {
        return TYPES.computeIfAbsent(entity, DynamicObjectType::new);
    }
}
