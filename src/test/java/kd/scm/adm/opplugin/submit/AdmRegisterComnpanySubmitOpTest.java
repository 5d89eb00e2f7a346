/*
 * Checks that submitting register-company bills stores a valid bill with one user, even after a
 * second submit, and skips a bill with a disabled org without storing it or creating a user. The
 * bill, stores and users helpers come from the save test.
 */
package kd.scm.adm.opplugin.submit;

import static kd.scm.adm.opplugin.Bills.run;
import static kd.scm.adm.opplugin.save.AdmRegisterComnpanySaveOpTest.bill;
import static kd.scm.adm.opplugin.save.AdmRegisterComnpanySaveOpTest.stores;
import static kd.scm.adm.opplugin.save.AdmRegisterComnpanySaveOpTest.users;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;

class AdmRegisterComnpanySubmitOpTest {

    @Test
    void submitStoresValidBillWithUserAndSkipsDisabledOrgBill() {
        DynamicObject good = bill("Wang", "1");
        DynamicObject bad = bill("Zhao", "0");
        run(new AdmRegisterComnpanySubmitOp(), "submit", good, bad);
        run(new AdmRegisterComnpanySubmitOp(), "submit", good);
        assertEquals(1, stores(good));
        assertEquals(1, users(good));
        assertEquals(0, stores(bad) + users(bad));
    }
}
