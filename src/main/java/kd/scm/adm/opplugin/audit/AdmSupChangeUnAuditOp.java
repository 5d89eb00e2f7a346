/*
 * Before the unaudit transaction, any selected srm_supchange bill that still has a running
 * workflow is withdrawn, and then cfmstatus is cleared on the operation's bills. For each valid
 * bill id, the code asks the workflow service whether a process is running. If one is, it loads
 * the full bill, checks whether the process can be withdrawn and then withdraws it. A bill that
 * cannot be withdrawn cancels the operation with a message, and a withdraw error is rethrown as a
 * business exception.
 */
package kd.scm.adm.opplugin.audit;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.workflow.WorkflowServiceHelper;
import kd.scm.common.util.DynamicObjectUtil;

public class AdmSupChangeUnAuditOp extends AbstractOperationServicePlugIn {

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        super.beforeExecuteOperationTransaction(e);
        List<ExtendedDataEntity> validExtDataEntities = e.getValidExtDataEntities();
        // Only primary keys are collected here. A bill with a running process is reloaded by id
        // below, and that full object is what canWithdraw and withdraw receive.
        List<Object> ids = validExtDataEntities.stream().map(x -> x.getBillPkId()).collect(Collectors.toList());
        for (Object id : ids) {
            // 判断单据当前是否流程中
            boolean processInstanceIdUnFinished = WorkflowServiceHelper.inProcess(id.toString());

            if (processInstanceIdUnFinished) {
                String selected = DynamicObjectUtil.getSelectfields("srm_supchange", false);
                DynamicObject dyo = BusinessDataServiceHelper
                        .loadSingle("srm_supchange",
                                selected,
                                new QFilter[] { new QFilter("id", "=", Long.parseLong(id.toString())) });
                // canWithdraw is given exactly one bill, so the lists under wfCanWithdraw and
                // wfCanWithdrawByAbandonProc each hold at most that bill. A size of 1 in either
                // list means it can be withdrawn one way or the other.
                Map<String, List<String>> stringListMap = WorkflowServiceHelper.canWithdraw(new DynamicObject[] { dyo });
                if (stringListMap.get("wfCanWithdraw").size() != 1
                        && stringListMap.get("wfCanWithdrawByAbandonProc").size() != 1) {
                    // 不能撤回，给出提示
                    e.setCancelMessage(ResManager.loadKDString("当前流程在处理或已挂起，无法撤回。",
                            "AdmSupChangeUnAuditOp_0",
                            "scm-adm-opplugin",
                            new Object[0]));
                    // Cancelling flags the whole operation, but the loop goes on, so later bills
                    // are still checked and may still be withdrawn; this bill is only skipped.
                    e.setCancel(true);
                    continue;
                }
                try {
                    WorkflowServiceHelper.withdraw(dyo);
                } catch (Exception ex) {
                    // Any withdraw error keeps only its message and aborts the operation as a
                    // business exception.
                    throw new KDBizException(ex.getMessage());
                }
            }
        }
        // Runs over all data entities of the operation, not just the valid ones, and whether or
        // not the cancel flag was set above.
        DynamicObject[] dataEntities = e.getDataEntities();
        for (DynamicObject dataEntity : dataEntities) {
            dataEntity.set("cfmstatus", null);
        }
    }
}
