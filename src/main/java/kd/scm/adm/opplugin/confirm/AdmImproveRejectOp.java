package kd.scm.adm.opplugin.confirm;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.scm.common.enums.SrmImproveConfirmStatusEnum;

/**
 * 整改通知退回操作插件
 */
public class AdmImproveRejectOp extends AbstractOperationServicePlugIn {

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
            // A null confirmstatus causes the equals calls below to throw a NullPointerException.
            String confirmStatus = obj.getString("confirmstatus");
            // 仅待整改或整改被退回的单据可退回
            if (confirmStatus.equals(SrmImproveConfirmStatusEnum.TODO.getVal())
                    || confirmStatus.equals(SrmImproveConfirmStatusEnum.IMPROVE_REJECT.getVal())) {
                // 供应商已退回
                obj.set("confirmstatus", SrmImproveConfirmStatusEnum.REJECT.getVal());
            }
        }
    }
}
