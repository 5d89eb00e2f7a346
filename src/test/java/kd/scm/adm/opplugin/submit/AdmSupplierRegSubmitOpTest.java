/*
 * Checks supplier registration submit and unsubmit. A valid bill gets audit status B, an auditor
 * and a date, and a control strategy from its org's basedata setting. Its enterprise is renamed
 * after the supplier, a srm_supplierreg workflow starts with the initiator variable, and its RFI
 * haveconfirm becomes 1, which unsubmit resets to 0. Invalid bills are stopped one by one, each
 * with its own error, and left unchanged.
 */
package kd.scm.adm.opplugin.submit;

import static kd.bos.servicehelper.workflow.WorkflowServiceHelper.getProcess;
import static kd.scm.adm.opplugin.Bills.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.extplugin.PluginProxy;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.scm.adm.opplugin.unsubmit.AdmSupplierRegUnSubmitOp;
import kd.sdk.scm.common.extpoint.ISupChgFilterService;

class AdmSupplierRegSubmitOpTest {

    @Test
    void submitStartsWorkflowAndUnsubmitResetsRfi() {
        DynamicObject org = saved("bos_org");
        // Strategy "2" set for bd_supplier under this org is copied to the bill; the bill without
        // an org gets "5" instead.
        BaseDataServiceHelper.setBdCtrlStrgy("bd_supplier", id(org), "2");
        DynamicObject rfi = saved("srm_issuerfi", "haveconfirm", "0");
        DynamicObject ent = saved("bd_enterprise");
        // executeresult starts as x and is expected to be cleared to null.
        DynamicObject bill = saved("srm_supplierreg", "org", org, "executeresult", "x", "issuerfiid", rfi.getPkValue(),
                "enterprise", ent, "supplier", saved("bd_supplier", "name", "SubSup"));
        DynamicObject noOrg = saved("srm_supplierreg");
        OperateOption option = OperateOption.create();
        // The initiator option reaches the workflow as _initiator_; without it submit passes -1,
        // as the last step shows.
        option.setVariableValue("initiator", "7");
        assertTrue(OperationServiceHelper.executeOperation(new AdmSupplierRegSubmitOp(), "submitdata",
                new DynamicObject[] { bill, noOrg }, option).isSuccess());
        DynamicObject s = stored(bill);
        assertArrayEquals(new Object[] { null, "B", "2", 1L }, new Object[] { s.get("executeresult"),
                s.get("auditstatus"), s.get("ctrlstrategy"), s.get("auditor") });
        assertNotNull(s.get("auditdate"));
        assertEquals("5", stored(noOrg).get("ctrlstrategy"));
        assertEquals("SubSup", stored(ent).get("name"));
        assertEquals("srm_supplierreg", getProcess(id(bill)).entity);
        assertEquals("7", getProcess(id(bill)).variables.get("_initiator_"));
        assertEquals("1", stored(rfi).get("haveconfirm"));
        run(new AdmSupplierRegUnSubmitOp(), "unsubmit", bill);
        assertEquals("0", stored(rfi).get("haveconfirm"));

        run(new AdmSupplierRegSubmitOp(), "submit", noOrg);
        assertEquals("-1", getProcess(id(noOrg)).variables.get("_initiator_"));
    }

    @Test
    void invalidBillsAreStoppedAndUnchanged() {
        // An existing user with this mobile has another credit code, so the contact mobile on link
        // clashes with it.
        saved("srm_user", "number", "13900030001", "creditno", "OTHER");
        DynamicObject rfi = saved("srm_issuerfi", "haveconfirm", "0");
        DynamicObject ext = saved("srm_supplierreg");
        DynamicObject link = saved("srm_supplierreg", "societycreditcode", "MINE", "issuerfiid", rfi.getPkValue());
        link.getDynamicObjectCollection("entry_link").addNew().set("mobile1", "13900030001");
        // The registration date is later than the listed date.
        DynamicObject dates = saved("srm_supplierreg", "regdate", new Date(2000), "listeddate", new Date(1000));
        DynamicObject scope = saved("srm_supplierreg");
        // An empty scope row lacks the province it needs.
        scope.getDynamicObjectCollection("scopeentity").addNew();
        long extId = (Long) ext.getPkValue();
        // The extension refuses only ext's id, with the message ext refused; every other bill
        // passes it.
        PluginProxy.register("SCM_SRM_SRMSUPCHGFILTERSERVICE_EXT", (ISupChgFilterService) id -> {
            Map<String, Object> m = new HashMap<>();
            m.put("success", id != extId);
            m.put("message", "ext refused");
            return m;
        });
        Map<Object, List<String>> errors = run(new AdmSupplierRegSubmitOp(), "submit", ext, link, dates, scope,
                saved("srm_supplierreg")).getValidateErrors();
        // The plain fifth bill raises no error, so exactly four bills carry errors.
        assertEquals(4, errors.size());
        Object[][] cases = { { ext, "ext refused" }, { link, "13900030001" }, { dates, "上市日期" }, { scope, "省份" } };
        for (Object[] c : cases) {
            DynamicObject b = (DynamicObject) c[0];
            assertTrue(errors.get(b.getPkValue()).get(0).contains((String) c[1]));
            assertNull(stored(b).get("auditstatus"));
            assertNull(getProcess(id(b)));
        }
        // link fails, so its RFI is not marked confirmed.
        assertEquals("0", stored(rfi).get("haveconfirm"));
    }

    @Test
    void updateUserCreditnoStoresCode() {
        DynamicObject user = saved("srm_user", "number", "13900030002");
        // Sets creditno on the user whose number matches the given mobile.
        new AdmSupplierRegSubmitOp().updateUserCreditno("13900030002", "B");
        assertEquals("B", stored(user).get("creditno"));
    }
}
