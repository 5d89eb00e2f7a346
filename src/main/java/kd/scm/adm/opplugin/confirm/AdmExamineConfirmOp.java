/*
 * Confirms daily supplier examine scores. Before the transaction, each valid bill's confirmstatus
 * is set to the CONFIRMED value of SrmExamineConfirmStatusEnum, after onPreparePropertys has added
 * confirmstatus to the loaded fields. The current status is not checked, so a bill in any status
 * becomes confirmed.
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
 * 供应商日常考核评分 - 确认 - 操作插件
 */
public class AdmExamineConfirmOp extends AbstractOperationServicePlugIn {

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
            dynamicObject.set("confirmstatus", SrmExamineConfirmStatusEnum.CONFIRMED.getVal());
        }
    }
}
