package kd.scm.adm.opplugin.confirm;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.servicehelper.workflow.WorkflowServiceHelper;
import kd.scm.common.enums.SrmImproveConfirmStatusEnum;

/**
 * 整改通知确认操作插件
 */
public class AdmImproveConfirmOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        List<String> fieldKeys = e.getFieldKeys();
        fieldKeys.add("confirmstatus");
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        super.beforeExecuteOperationTransaction(e);
        List<ExtendedDataEntity> validExtDataEntities = e.getValidExtDataEntities();
        for (ExtendedDataEntity extendedDataEntity : validExtDataEntities) {
            DynamicObject obj = extendedDataEntity.getDataEntity();
            // The status is read once before either branch, so one bill moves at most one step per
            // operation. For example, an IMPROVE_REJECT bill is unchanged under cfm_confirm but
            // becomes IMPROVE_SUBMIT under result_confirm.
            String confirmStatus = obj.getString("confirmstatus");
            // 供应商确认整改
            if (e.getOperationKey().equals("cfm_confirm")) {
                // 待整改
                if (confirmStatus.equals(SrmImproveConfirmStatusEnum.TODO.getVal())) {
                    obj.set("confirmstatus", SrmImproveConfirmStatusEnum.IMPROVING.getVal());// 供应商整改中
                }
            }
            // 供应商提交整改结果
            if (e.getOperationKey().equals("result_confirm")) {
                // 整改中或整改被退回
                if (confirmStatus.equals(SrmImproveConfirmStatusEnum.IMPROVING.getVal())
                        || confirmStatus.equals(SrmImproveConfirmStatusEnum.IMPROVE_REJECT.getVal())) {
                    obj.set("confirmstatus", SrmImproveConfirmStatusEnum.IMPROVE_SUBMIT.getVal()); // 提交整改结果
                }
            }
        }
    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
        // 提交整改结果
        if (e.getOperationKey().equals("result_confirm")) {
            // Covers every data entity of the operation, including bills whose status was not
            // changed in the before-transaction step.
            for (DynamicObject data : e.getDataEntities()) {
                Object id = data.getPkValue();
                // Triggering only when no process is running keeps a bill already in a workflow
                // from getting a second one.
                boolean processInstanceIdUnFinished = WorkflowServiceHelper.inProcess(id.toString());
                if (!processInstanceIdUnFinished) {
                    // 触发流程发起
                    WorkflowServiceHelper.tryTriggerProcess(id.toString(), "confirm", "srm_improve", null);
                }
            }
        }
    }
}
