/*
 * Lists an entity's fields from cached metadata as one comma-separated string. Entry fields can
 * optionally be included in the form entry.field.
 */
package kd.scm.common.util;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.EntityMetadataCache;

/**
 * 实体字段工具
 */
public class DynamicObjectUtil {

    /**
     * 实体的全部字段，以逗号分隔；withEntries 为 true 时含分录字段（分录.字段）
     */
    public static String getSelectfields(String entity, boolean withEntries) {
        List<String> fields = new ArrayList<>();
        EntityMetadataCache.getDataEntityType(entity).getProperties().forEach((key, entryType) -> {
            // A null entry type marks a plain field; a non-null one means the key names an entry
            // whose own fields are expanded below.
            if (entryType == null) {
                fields.add(key);
            } else if (withEntries) {
                // For example, entry regstockentry with field stockratio yields
                // "regstockentry.stockratio". When withEntries is false, the entry is left out
                // altogether.
                entryType.getProperties().keySet().forEach(field -> fields.add(key + "." + field));
            }
        });
        // An entity with no listed properties gives an empty string.
        return String.join(",", fields);
    }
}
