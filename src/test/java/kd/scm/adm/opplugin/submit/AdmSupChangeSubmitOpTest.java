/*
 * Checks supplier change submit and unaudit. Submit needs entry rows or an attachment in
 * attachmentpanel_new; it sets confirm status A and starts a srm_supchange workflow. Unaudit
 * clears the status and withdraws a running workflow, but refuses once the workflow has been
 * handled.
 */
package kd.scm.adm.opplugin.submit;

import static java.util.Collections.singletonList;
import static java.util.Collections.singletonMap;
import static kd.bos.servicehelper.workflow.WorkflowServiceHelper.*;
import static kd.scm.adm.opplugin.Bills.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.bos.servicehelper.operation.OperationResult;
import kd.scm.adm.opplugin.audit.AdmSupChangeUnAuditOp;

class AdmSupChangeSubmitOpTest {

    @Test
    void submitStoresAAndStartsWorkflow() {
        DynamicObject b = saved("adm_supchange");
        b.getDynamicObjectCollection("entryentity").addNew().set("fieldkey", "name");
        assertTrue(run(new AdmSupChangeSubmitOp(), "submit", b).isSuccess());
        assertEquals("A", stored(b).getString("cfmstatus"));
        assertEquals("srm_supchange", getProcess(id(b)).entity);
    }

    @Test
    void billNeedsRowsOrNewAttachment() {
        DynamicObject att = saved("adm_supchange"), none = saved("adm_supchange");
        AttachmentServiceHelper.upload("adm_supchange", att.getPkValue(), "attachmentpanel_new",
                singletonList(singletonMap("id", 1)));
        // submitdata gives the attachment-only bill status A but starts no workflow. The bill with
        // neither rows nor an attachment gets one error and keeps a null status.
        OperationResult r = run(new AdmSupChangeSubmitOp(), "submitdata", att, none);
        assertEquals("A", stored(att).getString("cfmstatus"));
        assertNull(getProcess(id(att)));
        assertEquals(singletonList("变更单的分录不能为空或变更后的附件内容不能为空。"), r.getValidateErrors().get(none.getPkValue()));
        assertNull(stored(none).getString("cfmstatus"));
    }

    @Test
    void unauditWithdrawsRunningFlowOnly() {
        // wf and done get running workflows and bare has none; done is then handled.
        DynamicObject wf = saved("adm_supchange", "cfmstatus", "A"), bare = saved("adm_supchange", "cfmstatus", "A"),
                done = saved("adm_supchange", "cfmstatus", "A");
        tryTriggerProcess(id(wf), "submit", "srm_supchange", null);
        tryTriggerProcess(id(done), "submit", "srm_supchange", null);
        handle(id(done));
        // A bill without a workflow is still reset to a null status.
        assertTrue(run(new AdmSupChangeUnAuditOp(), "unaudit", wf, bare).isSuccess());
        assertNull(getProcess(id(wf)));
        assertNull(stored(wf).getString("cfmstatus"));
        assertNull(stored(bare).getString("cfmstatus"));
        // The handled flow is reported through the result message; both its status and its process
        // stay.
        OperationResult r = run(new AdmSupChangeUnAuditOp(), "unaudit", done);
        assertEquals("当前流程在处理或已挂起，无法撤回。", r.getMessage());
        assertEquals("A", stored(done).getString("cfmstatus"));
        assertNotNull(getProcess(id(done)));
    }
}
