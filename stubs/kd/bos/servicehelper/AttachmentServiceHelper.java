/*
 * Stand-in for the host platform (not the real host): the attachment panels of bills, keyed by
 * table, pk and panel.
 */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachmentServiceHelper {

    private static final Map<String, List<Map<String, Object>>> PANELS = new HashMap<>();

    /** Each attachment is a map of id, name, url and size. */
    public static List<Map<String, Object>> getAttachments(String formId, Object pk, String panel) {
        return new ArrayList<>(PANELS.getOrDefault(key(formId, pk, panel), new ArrayList<>()));
    }

    public static void upload(String formId, Object pk, String panel, List<Map<String, Object>> attachments) {
        PANELS.computeIfAbsent(key(formId, pk, panel), k -> new ArrayList<>()).addAll(attachments);
    }

    private static String key(String formId, Object pk, String panel) {
        return BusinessDataServiceHelper.tableOf(formId) + "/" + pk + "/" + panel;
    }
}
