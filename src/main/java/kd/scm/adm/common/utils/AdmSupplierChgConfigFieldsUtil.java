/*
 * Returns a one-entry map between the before-change and after-change attachment panel keys, in the
 * direction chosen by oldToNew.
 */
package kd.scm.adm.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 供应商变更单的附件面板配置
 */
public class AdmSupplierChgConfigFieldsUtil {

    /**
     * 变更前附件面板与变更后附件面板的对应；oldToNew 为 false 时由变更后对应到变更前
     */
    public static Map<String, String> getChgAttachFieldsMap(boolean oldToNew) {
        Map<String, String> fields = new HashMap<>(4);
        if (oldToNew) {
            fields.put("attachmentpanel", "attachmentpanel_new");
        } else {
            fields.put("attachmentpanel_new", "attachmentpanel");
        }
        return fields;
    }
}
