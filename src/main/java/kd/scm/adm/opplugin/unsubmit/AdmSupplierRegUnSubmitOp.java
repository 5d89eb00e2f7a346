/*
 * Withdraw step for supplier registration bills. It loads issuerfiid and, after the transaction,
 * calls SupplierUtil.setIssuerfiHaveconfirm with the N number, the opposite of the Y number the
 * submit step sets.
 */
package kd.scm.adm.opplugin.unsubmit;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.scm.common.enums.IssuerfiHaveConfirmEnum;
import kd.scm.common.util.SupplierUtil;

public class AdmSupplierRegUnSubmitOp extends AbstractOperationServicePlugIn {

    private Log log = LogFactory.getLog(this.getClass());


    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e){
        List<String> fieldKeys = e.getFieldKeys();
        fieldKeys.add("issuerfiid");
    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e){
        // 获取当前操作的注册资料单对象
        DynamicObject[] dataEntities = e.getDataEntities();
        // Any exception is caught and only its message is logged, so a failure here does not fail
        // the withdraw, whose transaction has already run.
        try {
            SupplierUtil.setIssuerfiHaveconfirm(dataEntities, IssuerfiHaveConfirmEnum.N.getNumber());
        } catch (Exception ex) {
            log.error("填写注册资料反写设置发放rfi是否回应失败"+ex.getMessage());
        }
    }

}
