/*
 * Stand-in for the host platform (not the real host): the rows of an entry.
 */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    private static final long serialVersionUID = 1L;

    private final transient DynamicObjectType type;

    public DynamicObjectCollection(DynamicObjectType type, Object parent) {
        // The parent is dropped here; the platform's collection keeps it.
        this.type = type;
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    public DynamicObject addNew() {
        DynamicObject row = new DynamicObject(type);
        add(row);
        return row;
    }

    DynamicObjectCollection copy(DynamicObject parent) {
        DynamicObjectCollection copy = new DynamicObjectCollection(type, parent);
        forEach(row -> copy.add(row.copy()));
        return copy;
    }
}
