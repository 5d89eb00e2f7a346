/*
 * Checks the improvement notice transitions. Each run starts from five bills, one per status A to
 * E, and asserts the stored status of each afterwards. result_confirm also starts a workflow for a
 * bill it moves, but leaves a process that is already running for a bill untouched.
 */
package kd.scm.adm.opplugin.confirm;

import static kd.bos.servicehelper.workflow.WorkflowServiceHelper.getProcess;
import static kd.bos.servicehelper.workflow.WorkflowServiceHelper.tryTriggerProcess;
import static kd.scm.adm.opplugin.Bills.run;
import static kd.scm.adm.opplugin.Bills.saved;
import static kd.scm.adm.opplugin.Bills.stored;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;

class AdmImproveConfirmOpTest {

    @Test
    void cfmConfirmMovesOnlyAToB() {
        // Of the five statuses only A changes, becoming B; C, D and E stay as they are.
        assertMoves(new AdmImproveConfirmOp(), "cfm_confirm", "ABCDE", "BBCDE");
    }

    @Test
    void resultConfirmMovesBAndDToCAndStartsOneWorkflow() {
        // A stays, B and D become C, and E stays.
        DynamicObject[] bills = assertMoves(new AdmImproveConfirmOp(), "result_confirm", "ABCDE", "ACCCE");
        // The bill that started as B now has a process for the srm_improve entity.
        String id = bills[1].getPkValue().toString();
        assertEquals("srm_improve", getProcess(id).entity);

        DynamicObject running = saved("srm_improve", "confirmstatus", "B");
        String runningId = running.getPkValue().toString();
        // A process is started on this bill before the operation runs.
        tryTriggerProcess(runningId, "submit", "srm_improve", null);
        Object process = getProcess(runningId);
        run(new AdmImproveConfirmOp(), "result_confirm", running);
        // The very same process object is still there, so no new process replaced it.
        assertSame(process, getProcess(runningId));
    }

    @Test
    void rejectMovesAAndDToE() {
        // A and D become E, while B and C are left alone.
        assertMoves(new AdmImproveRejectOp(), "reject", "ABCDE", "EBCEE");
    }

    /**
     * The letter at each position of from becomes the status of one saved bill, and the letter at
     * the same position of to is that bill's expected stored status.
     */
    private static DynamicObject[] assertMoves(AbstractOperationServicePlugIn op, String key, String from, String to) {
        DynamicObject[] bills = new DynamicObject[from.length()];
        for (int i = 0; i < bills.length; i++) {
            bills[i] = saved("srm_improve", "confirmstatus", from.substring(i, i + 1));
        }
        assertTrue(run(op, key, bills).isSuccess());
        for (int i = 0; i < bills.length; i++) {
            assertEquals(to.substring(i, i + 1), stored(bills[i]).getString("confirmstatus"));
        }
        return bills;
    }
}
