/*
 * Save plugin for the supplier registration adjustment bill. It adds two validators, and after the
 * save transaction it creates a supplier user for each bill through
 * SrmCompanyRegisterUtil.createSrmUser. The onPreparePropertys, beforeExecuteOperationTransaction
 * and beginOperationTransaction overrides only call the base class.
 */
package kd.scm.adm.opplugin.save;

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
 * @Description 供应商注册调整保存操作插件
 */
public class AdmRegisterComnpanySaveOp extends AbstractOperationServicePlugIn {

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
        // Runs after the save transaction. createSrmUser is called once for each data entity of
        // the operation, in array order.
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
        // Both validators are registered on every save. The submit plugin for the registration
        // bill registers the same two, so a bill meets the same checks on save and on submit.
        e.addValidator(new AdmRegisterComnpanyValidator());
        e.addValidator(new SupplierCheckAuditOrgIsQuitOrgValidator());
    }
}
