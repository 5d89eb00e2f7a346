/*
 * Checks that unsubmitting a complaint stores A in complaintstatus, managecomplaintstatus and
 * handlecomplaintstatus.
 */
package kd.scm.adm.opplugin.unsubmit;

import static kd.scm.adm.opplugin.Bills.run;
import static kd.scm.adm.opplugin.Bills.saved;
import static kd.scm.adm.opplugin.Bills.stored;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;

class AdmComplaintUnsubmitTest {

    @Test
    void unsubmitStoresAllThreeStatusesAsA() {
        // Distinct starting values C, B and D show that each of the three fields is reset on its
        // own.
        DynamicObject bill = saved("adm_complaint", "complaintstatus", "C", "managecomplaintstatus", "B",
                "handlecomplaintstatus", "D");

        assertTrue(run(new AdmComplaintUnsubmit(), "unsubmit", bill).isSuccess());
        DynamicObject s = stored(bill);
        assertEquals("A", s.getString("complaintstatus"));
        assertEquals("A", s.getString("managecomplaintstatus"));
        assertEquals("A", s.getString("handlecomplaintstatus"));
    }
}
