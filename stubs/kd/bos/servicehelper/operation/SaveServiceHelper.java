/*
 * Stand-in for the host platform (not the real host): saves bills to the stand-in store; a bill
 * with no id gets a new one.
 */
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SaveServiceHelper {

    public static void save(DynamicObject[] objs) {
        for (DynamicObject obj : objs) {
            Object id = obj.getPkValue();
            if (id == null || "0".equals(id.toString())) {
                obj.set("id", BusinessDataServiceHelper.newId());
            }
            BusinessDataServiceHelper.store(obj);
        }
    }

    public static void update(DynamicObject[] objs) {
        save(objs);
    }

    public static void update(DynamicObject obj) {
        save(new DynamicObject[] { obj });
    }
}
