/*
 * Checks that a supplier's answer to a supplier question writes back into the source
 * srm_supquestion. Each answer bill finds the source through srcsupquestionid and its row through
 * its supplier. Submit marks that row B, records the user and time, and copies the attachments.
 * allsupissub becomes true only once every supplier row is submitted. Unsubmit resets the row to A
 * with no attachments and clears the flag.
 */
package kd.scm.adm.opplugin.submit;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonMap;
import static kd.scm.adm.opplugin.Bills.run;
import static kd.scm.adm.opplugin.Bills.saved;
import static kd.scm.adm.opplugin.Bills.stored;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scm.adm.opplugin.unsubmit.AdmSupQuestionUnSubmitOp;

class AdmSupQuestionSubmitOpTest {

    @Test
    void submitWritesRowOfSupplierAndUnsubmitResetsIt() {
        DynamicObject s1 = saved("bd_supplier", "name", "Q1"), s2 = saved("bd_supplier", "name", "Q2");
        DynamicObject q = saved("srm_supquestion");
        for (DynamicObject s : asList(s1, s2)) {
            DynamicObject row = q.getDynamicObjectCollection("entryentity").addNew();
            row.set("supplier", s);
            row.set("supdealstatus", "A");
        }
        SaveServiceHelper.save(new DynamicObject[] { q });
        DynamicObject b1 = saved("adm_supquestion", "srcsupquestionid", q.getPkValue(), "supplier", s1);
        DynamicObject b2 = saved("adm_supquestion", "srcsupquestionid", q.getPkValue(), "supplier", s2);
        // Only b1 has attachments, named a and b, which are expected on its source row in upload
        // order.
        AttachmentServiceHelper.upload("adm_supquestion", b1.getPkValue(), "attachmentpanel",
                asList(singletonMap("name", "a"), singletonMap("name", "b")));

        assertTrue(run(new AdmSupQuestionSubmitOp(), "submit", b1).isSuccess());
        DynamicObject row = rows(q).get(0);
        assertEquals("B", row.getString("supdealstatus"));
        // supuser is the current user's id, which is 1 here.
        assertEquals(1L, row.getLong("supuser"));
        assertNotNull(row.get("supdatetime"));
        DynamicObjectCollection files = row.getDynamicObjectCollection("supattachment");
        assertEquals(2, files.size());
        assertEquals("b", files.get(1).getString("fbasedataid.name"));
        // The other supplier's row is still A, so allsupissub stays false.
        assertEquals("A", rows(q).get(1).getString("supdealstatus"));
        assertFalse(stored(q).getBoolean("allsupissub"));

        // After b2 both rows are submitted, so the flag becomes true.
        run(new AdmSupQuestionSubmitOp(), "submit", b2);
        assertTrue(stored(q).getBoolean("allsupissub"));

        // Unsubmitting one answer is enough to clear the flag again.
        assertTrue(run(new AdmSupQuestionUnSubmitOp(), "unsubmit", b1).isSuccess());
        assertEquals("A", rows(q).get(0).getString("supdealstatus"));
        assertTrue(rows(q).get(0).getDynamicObjectCollection("supattachment").isEmpty());
        assertFalse(stored(q).getBoolean("allsupissub"));
    }

    private static DynamicObjectCollection rows(DynamicObject q) {
        return stored(q).getDynamicObjectCollection("entryentity");
    }
}
