/*
 * Turns the files in an attachment panel into rows of an attachment field. Each panel entry is
 * stored as its own attachment record and then linked as a new row of the collection.
 */
package kd.scm.adm.common;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * 附件面板转附件字段
 */
public class AdmPrintToAttachmentUtil {

    /**
     * 附件面板的每个附件保存为一条附件记录，附件字段最终只含这些附件
     */
    public static void attToAttachmentFile(List<Map<String, Object>> attachments, DynamicObjectCollection collection) {
        // The collection is cleared first so it ends up holding exactly the given attachments; an
        // empty list leaves it empty.
        collection.clear();
        for (Map<String, Object> attachment : attachments) {
            DynamicObject file = BusinessDataServiceHelper.newDynamicObject("bd_attachment");
            // Values are copied from the map as they are; a missing key sets the field to null.
            file.set("name", attachment.get("name"));
            file.set("url", attachment.get("url"));
            file.set("size", attachment.get("size"));
            // Each record is saved before it is linked, one save per attachment.
            SaveServiceHelper.save(new DynamicObject[] { file });
            collection.addNew().set("fbasedataid", file);
        }
    }
}
