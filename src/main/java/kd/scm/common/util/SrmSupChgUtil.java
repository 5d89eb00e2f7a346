/*
 * Creates and saves a supplier change bill from a source bill that references a supplier. Three
 * header fields are copied onto the change bill, and each one that differs from the supplier's
 * current value adds a change row with its old and new text. The scope and shareholder entries are
 * copied row by row, and the change bill records its source bill and change type.
 */
package kd.scm.common.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * 供应商变更单生成
 */
public class SrmSupChgUtil {

    private static final String MODULE = "scm-adm-opplugin";

    /** 与供应商档案比对的变更字段 */
    private static final String[] CHANGE_FIELDS = { "bizpartner", "regdate", "listeddate" };

    /**
     * 由源单生成供应商变更单并保存，返回 {succed, message}
     */
    public static Map<String, Object> pushSupChgBill(DynamicObject src, String targetEntity, String changeType) {
        Map<String, Object> result = new HashMap<>(4);
        DynamicObject supplier = src.getDynamicObject("supplier");
        // Without a supplier nothing is created, and the failure comes back in the same result
        // map.
        if (supplier == null) {
            result.put("succed", Boolean.FALSE);
            result.put("message", ResManager.loadKDString("单据未关联供应商，无法生成供应商变更单。", "SrmSupChgUtil_0", MODULE));
            return result;
        }
        DynamicObject target = BusinessDataServiceHelper.newDynamicObject(targetEntity);
        target.set("supplier", supplier);
        for (String field : CHANGE_FIELDS) {
            Object newValue = src.get(field);
            Object oldValue = supplier.get(field);
            // The new value is always copied, whether it changed or not.
            target.set(field, newValue);
            // References are compared by pk and other values with equals. For example, regdate
            // 1000 on the supplier against 2000 on the bill adds one row, while two nulls add
            // none.
            if (!Objects.equals(pkOrValue(oldValue), pkOrValue(newValue))) {
                DynamicObject row = target.getDynamicObjectCollection("entryentity").addNew();
                row.set("fieldkey", field);
                row.set("oldvalue", text(oldValue));
                row.set("newvalue", text(newValue));
            }
        }
        for (String entry : new String[] { "scopeentity", "regstockentry" }) {
            for (DynamicObject srcRow : src.getDynamicObjectCollection(entry)) {
                DynamicObject row = target.getDynamicObjectCollection(entry).addNew();
                // Every property of the source row is copied by name, so the target entry needs
                // the same field names.
                srcRow.getDataEntityType().getProperties().keySet().forEach(key -> row.set(key, srcRow.get(key)));
            }
        }
        // srcbillid is how the change bill can later be found from its source.
        target.set("srcbillid", src.getPkValue());
        target.set("changetype", changeType);
        SaveServiceHelper.save(new DynamicObject[] { target });
        // On success no message is set.
        result.put("succed", Boolean.TRUE);
        return result;
    }

    private static Object pkOrValue(Object value) {
        // Comparing by pk makes two loaded copies of the same record count as equal.
        return value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
    }

    private static String text(Object value) {
        if (value instanceof DynamicObject) {
            // A reference is shown by its name field, and any other value by its string form.
            return ((DynamicObject) value).getString("name");
        }
        return value == null ? null : String.valueOf(value);
    }
}
