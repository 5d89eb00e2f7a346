/*
 * Checks the supplier registration save. A valid bill is stored and its enterprise takes the
 * supplier's name. Duplicate bank accounts, or share ratios above 100 percent for regtype "1",
 * stop the save.
 */
package kd.scm.adm.opplugin.save;

import static kd.scm.adm.opplugin.Bills.*;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.OperationResult;

class AdmSupplierRegSaveOpTest {

    static DynamicObject bill(String regtype, String... accounts) {
        DynamicObject b = BusinessDataServiceHelper.newDynamicObject("srm_supplierreg");
        b.set("regtype", regtype);
        // Every bill gets two share rows of 60 and 50, totalling 110.
        b.getDynamicObjectCollection("regstockentry").addNew().set("stockratio", new BigDecimal(60));
        b.getDynamicObjectCollection("regstockentry").addNew().set("stockratio", new BigDecimal(50));
        for (String a : accounts) {
            b.getDynamicObjectCollection("entry_bank").addNew().set("account", a);
        }
        return b;
    }

    /**
     * True when a load by primary key finds the bill.
     */
    static boolean isStored(DynamicObject b) {
        return BusinessDataServiceHelper.load(new Object[] { b.getPkValue() }, b.getDataEntityType()).length > 0;
    }

    @Test
    void saveStoresBillAndRenamesEnterprise() {
        DynamicObject ent = saved("bd_enterprise");
        // regtype "0" with the 110 total and two different accounts is accepted.
        DynamicObject b = bill("0", "6222", "6223");
        b.set("enterprise", ent);
        b.set("supplier", saved("bd_supplier", "name", "SaveSup"));
        assertTrue(run(new AdmSupplierRegSaveOp(), "save", b).isSuccess());
        assertTrue(isStored(b));
        assertEquals("SaveSup", stored(ent).getString("name"));
    }

    @Test
    void duplicateAccountsAndRatiosOver100StopSave() {
        // The accounts differ only by a trailing space yet count as duplicates. reg has regtype
        // "1" and no accounts, and fails on the 110 total.
        DynamicObject dup = bill("0", "6222 ", "6222");
        DynamicObject reg = bill("1");
        OperationResult r = run(new AdmSupplierRegSaveOp(), "save", dup, reg);
        assertTrue(r.getValidateErrors().get(dup.getPkValue()).get(0).contains("银行账号"));
        assertTrue(r.getValidateErrors().get(reg.getPkValue()).get(0).contains("100%"));
        assertFalse(isStored(dup) || isStored(reg));
    }
}
