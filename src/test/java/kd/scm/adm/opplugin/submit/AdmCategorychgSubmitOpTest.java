/*
 * Checks category change submit and unsubmit. Submit sets audit status B and starts a
 * srm_categorychg workflow. Two bills with the same category in one batch cancel the batch. A
 * pending bill for the same supplier, category and material blocks only the matching bill.
 * Unsubmit withdraws a workflow that has not been handled. The fields are instance fields, so
 * JUnit gives each test fresh org, supplier, category and material.
 */
package kd.scm.adm.opplugin.submit;

import static kd.bos.servicehelper.workflow.WorkflowServiceHelper.*;
import static kd.scm.adm.opplugin.Bills.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.operation.OperationResult;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scm.adm.opplugin.unsubmit.AdmCategorychgUnsubmitOp;

class AdmCategorychgSubmitOpTest {

    final DynamicObject org = saved("bos_org"), sup = saved("bd_supplier"), cat = saved("bd_materialgroup", "name", "C1"),
            mat = saved("bd_material");

    /**
     * Saves a bill with one entry row of category C1 and material m; m may be null.
     */
    DynamicObject chg(DynamicObject s, String status, DynamicObject m) {
        DynamicObject b = saved("adm_categorychg", "org", org, "supplier", s, "auditstatus", status);
        DynamicObject row = b.getDynamicObjectCollection("entryentity").addNew();
        row.set("category", cat);
        row.set("material", m);
        SaveServiceHelper.save(new DynamicObject[] { b });
        return b;
    }

    String st(DynamicObject b) {
        return stored(b).getString("auditstatus");
    }

    @Test
    void submitStoresBAndStartsWorkflow() {
        DynamicObject b = chg(sup, "A", mat);
        assertTrue(run(new AdmCategorychgSubmitOp(), "submit", b).isSuccess());
        assertEquals("B", st(b));
        assertEquals("srm_categorychg", getProcess(id(b)).entity);
    }

    @Test
    void sameCategoryInBatchCancels() {
        // Different suppliers and a null material still clash, since the shared category alone
        // triggers the batch message; neither bill changes.
        DynamicObject a = chg(sup, "A", mat), b = chg(saved("bd_supplier"), "A", null);
        OperationResult r = run(new AdmCategorychgSubmitOp(), "submit", a, b);
        assertEquals("提交的品类变更单中含有相同的品类，请筛选后再提交。", r.getMessage());
        assertEquals("A", st(a));
        assertEquals("A", st(b));
        assertNull(getProcess(id(a)));
    }

    @Test
    void pendingCategoryAndMaterialBlocksSubmit() {
        // A pending B bill for sup and mat. dup matches it and fails with the category name in its
        // error. otherMat differs only by material and is submitted.
        chg(sup, "B", mat);
        DynamicObject dup = chg(sup, "A", mat), otherMat = chg(sup, "A", saved("bd_material"));
        OperationResult r = run(new AdmCategorychgSubmitOp(), "submit", dup, otherMat);
        assertTrue(r.getValidateErrors().get(dup.getPkValue()).get(0).contains("[ C1 ]"));
        assertEquals("A", st(dup));
        assertNull(getProcess(id(dup)));
        assertEquals("B", st(otherMat));
        // The same category and material under another supplier is not blocked.
        assertTrue(run(new AdmCategorychgSubmitOp(), "submit", chg(saved("bd_supplier"), "A", mat)).isSuccess());
    }

    @Test
    void unsubmitWithdrawsUnlessHandled() {
        DynamicObject open = chg(sup, "B", mat), done = chg(saved("bd_supplier"), "B", mat);
        // Both bills start workflows; handle marks done as processed, so only open can be
        // withdrawn back to A.
        tryTriggerProcess(id(open), "submit", "srm_categorychg", null);
        tryTriggerProcess(id(done), "submit", "srm_categorychg", null);
        handle(id(done));
        OperationResult r = run(new AdmCategorychgUnsubmitOp(), "unsubmit", open, done);
        assertEquals("A", st(open));
        assertNull(getProcess(id(open)));
        assertEquals("当前流程在处理或已挂起，无法撤回。", r.getValidateErrors().get(done.getPkValue()).get(0));
        assertEquals("B", st(done));
    }
}
