/*
 * Before the operation transaction, each valid supplier change bill is pushed to a downstream
 * adm_supchange bill through SrmSupChgUtil.pushSupChgBill. The operation is cancelled with the
 * returned message when a push reports failure. onPreparePropertys loads the supplier, partner,
 * scope, date and registered-stock entry fields with the bill. onAddValidators registers
 * AdmSupplierRegValidator, so only bills that pass it are in the valid list that gets pushed.
 */
package kd.scm.adm.opplugin.botp;

import java.util.List;
import java.util.Map;

import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.scm.adm.opplugin.validator.AdmSupplierRegValidator;
import kd.scm.common.util.SrmSupChgUtil;

/**
 * 供应商异动转下游
 */
public class AdmSupplierChgBotpOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        // Entry fields carry their entry prefix, e.g. scopeentity.province or
        // regstockentry.stockratio, so the entry rows are loaded with those columns.
        List<String> fieldKeys = e.getFieldKeys();
        fieldKeys.add("supplier");
        fieldKeys.add("bizpartner");
        fieldKeys.add("scopeentity");
        fieldKeys.add("scopeentity.province");
        fieldKeys.add("listeddate");
        fieldKeys.add("regdate");
        fieldKeys.add("regstockentry");
        fieldKeys.add("regstockentry.stockratio");
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        super.beforeExecuteOperationTransaction(e);
        List<ExtendedDataEntity> validExtDataEntities = e.getValidExtDataEntities();
        for (ExtendedDataEntity extendedDataEntity : validExtDataEntities) {
            // The returned map holds a boolean under "succed" and text under "message".
            Map<String, Object> resultMap = SrmSupChgUtil.pushSupChgBill(extendedDataEntity.getDataEntity(), "adm_supchange", "1");
            if (!(boolean) resultMap.get("succed")) {
                // A failed push cancels the whole operation, but later bills are still pushed.
                // Each failure overwrites the cancel message, so only the last failure's text
                // remains.
                e.setCancel(true);
                e.setCancelMessage(resultMap.get("message").toString());
            }
        }
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        // 加载注册校验器
        e.addValidator(new AdmSupplierRegValidator(false));
    }

}
