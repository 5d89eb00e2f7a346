/*
 * Submit plugin for the supplier registration bill that mirrors the adjustment save plugin. It
 * adds the same two validators, and after the transaction it creates a supplier user for each bill
 * through SrmCompanyRegisterUtil.createSrmUser. The other overrides only call the base class.
 */
package kd.scm.adm.opplugin.submit;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.scm.adm.opplugin.validator.AdmRegisterComnpanyValidator;
import kd.scm.common.util.SrmCompanyRegisterUtil;
import kd.scm.common.validator.SupplierCheckAuditOrgIsQuitOrgValidator;

/**
 * @Description 供应商注册单提交操作插件
 */

public class AdmRegisterComnpanySubmitOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);

    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        super.beforeExecuteOperationTransaction(e);

    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);

    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
        // The base handler runs first. Users are then created one bill at a time, in the order of
        // getDataEntities.
        super.afterExecuteOperationTransaction(e);
        // 供应商注册调整创建供应商用户
        DynamicObject[] dataEntities = e.getDataEntities();
        for (DynamicObject data : dataEntities) {
            SrmCompanyRegisterUtil.createSrmUser(data);
        }
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        // These validators match the ones on the adjustment save, so both operations apply the
        // same registration and audit-org checks.
        e.addValidator(new AdmRegisterComnpanyValidator());
        e.addValidator(new SupplierCheckAuditOrgIsQuitOrgValidator());
    }

}
