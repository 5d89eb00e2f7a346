/*
 * Sends daily supplier examine scores back. Before the transaction, each valid bill's
 * confirmstatus is set to the REJECT value of SrmExamineConfirmStatusEnum, after
 * onPreparePropertys has added confirmstatus to the loaded fields. The current status is not
 * checked, so even a confirmed bill is set back to rejected.
 */
package kd.scm.adm.opplugin.confirm;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.scm.common.enums.SrmExamineConfirmStatusEnum;

/**
 * 供应商日常考核评分 - 退回 - 操作插件
 */
public class AdmExamineRejectOp extends AbstractOperationServicePlugIn {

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
            DynamicObject dynamicObject = extendedDataEntity.getDataEntity();
            dynamicObject.set("confirmstatus", SrmExamineConfirmStatusEnum.REJECT.getVal());
        }
    }
}
