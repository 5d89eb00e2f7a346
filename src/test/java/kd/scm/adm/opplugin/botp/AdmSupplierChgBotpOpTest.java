/*
 * Checks the supplier change push. A bill whose supplier differs only in regdate yields one stored
 * change bill with a single regdate row and change type "1", while a bill without a supplier makes
 * the operation fail.
 */
package kd.scm.adm.opplugin.botp;

import static kd.scm.adm.opplugin.Bills.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.OperationResult;

class AdmSupplierChgBotpOpTest {

    @Test
    void pushStoresSupplierChangeOrCancelsWithoutSupplier() {
        DynamicObject sup = saved("bd_supplier", "name", "BotpSup", "regdate", new Date(1000));
        // Only regdate differs, 1000 against 2000 ms. bizpartner and listeddate are null on both
        // sides, so they add no rows.
        DynamicObject bill = saved("srm_supplierreg", "supplier", sup, "regdate", new Date(2000));
        assertTrue(run(new AdmSupplierChgBotpOp(), "push", bill).isSuccess());
        // The stored change bill is found through its source bill id.
        DynamicObject chg = BusinessDataServiceHelper.loadSingle("adm_supchange", "id",
                new QFilter[] { new QFilter("srcbillid", "=", bill.getPkValue()) });
        assertEquals("1", chg.getString("changetype"));
        assertEquals(1, chg.getDynamicObjectCollection("entryentity").size());
        assertEquals("regdate", chg.getDynamicObjectCollection("entryentity").get(0).getString("fieldkey"));

        OperationResult r = run(new AdmSupplierChgBotpOp(), "push", saved("srm_supplierreg"));
        assertFalse(r.isSuccess());
        // A bill without a supplier fails, and the failure text names the missing supplier.
        assertTrue(r.getMessage().contains("未关联供应商"));
    }
}
