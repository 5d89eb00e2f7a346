/*
 * Reads a panel's attachments through AttachmentServiceHelper and copies the fields you choose
 * from each one into a row of a new collection.
 */
package kd.scm.common.util;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.servicehelper.AttachmentServiceHelper;

/**
 * 附件工具
 */
public class AttachmentUtil {

    /**
     * 附件面板上的附件，每个附件一行，含 fields 所列字段
     */
    public static DynamicObjectCollection getAttachements(String entity, Object pk, String panel, String fields) {
        // The collection gets a new type named after the panel.
        DynamicObjectCollection rows = new DynamicObjectCollection(new DynamicObjectType(panel), null);
        for (Map<String, Object> attachment : AttachmentServiceHelper.getAttachments(entity, pk, panel)) {
            DynamicObject row = rows.addNew();
            // The field list is split on commas and each name is trimmed, so "name, url" works. A
            // key missing from the attachment map sets that field to null.
            for (String field : fields.split(",")) {
                row.set(field.trim(), attachment.get(field.trim()));
            }
        }
        return rows;
    }
}
