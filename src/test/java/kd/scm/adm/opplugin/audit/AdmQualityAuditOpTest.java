/*
 * Checks that quality audit and unaudit each handle every bill in a batch. Audit stores cfmstatus
 * A, and unaudit clears it to null.
 */
package kd.scm.adm.opplugin.audit;

import static kd.scm.adm.opplugin.Bills.run;
import static kd.scm.adm.opplugin.Bills.saved;
import static kd.scm.adm.opplugin.Bills.stored;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.scm.adm.opplugin.unaudit.AdmQualityUnAuditOp;

class AdmQualityAuditOpTest {

    @Test
    void auditSetsCfmstatusAndUnauditClearsIt() {
        // Two bills are used so the test catches an operation that only updates the first one.
        DynamicObject first = saved("adm_quality");
        DynamicObject second = saved("adm_quality");

        assertTrue(run(new AdmQualityAuditOp(), "audit", first, second).isSuccess());
        assertEquals("A", stored(first).getString("cfmstatus"));
        assertEquals("A", stored(second).getString("cfmstatus"));

        assertTrue(run(new AdmQualityUnAuditOp(), "unaudit", first, second).isSuccess());
        // Unaudit leaves no value at all rather than restoring an earlier one.
        assertNull(stored(first).getString("cfmstatus"));
        assertNull(stored(second).getString("cfmstatus"));
    }
}
