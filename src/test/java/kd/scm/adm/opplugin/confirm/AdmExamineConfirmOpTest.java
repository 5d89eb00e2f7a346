/*
 * Checks that confirm and reject each overwrite confirmstatus on a stored bill, with B and C
 * respectively.
 */
package kd.scm.adm.opplugin.confirm;

import static kd.scm.adm.opplugin.Bills.run;
import static kd.scm.adm.opplugin.Bills.saved;
import static kd.scm.adm.opplugin.Bills.stored;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;

class AdmExamineConfirmOpTest {

    @Test
    void confirmStoresBAndRejectStoresC() {
        DynamicObject bill = saved("adm_examine");

        // The two operations run in sequence on the same bill, so the second assertion also shows
        // that reject overwrites an existing B.
        assertTrue(run(new AdmExamineConfirmOp(), "confirm", bill).isSuccess());
        assertEquals("B", stored(bill).getString("confirmstatus"));
        assertTrue(run(new AdmExamineRejectOp(), "reject", bill).isSuccess());
        assertEquals("C", stored(bill).getString("confirmstatus"));
    }
}
