/*
 * Save plugin for the supplier registration bill. One inline validator rejects any bill whose bank
 * entries repeat an account number. AdmSupplierRegValidator is added only for bills with no
 * certifiapply and a regtype other than "0". At the end of the transaction, each bill with no
 * certifiapply gets its enterprise names updated through AdmCommonUtils.updateEnterpriseNames, one
 * bill per call.
 */
package kd.scm.adm.opplugin.save;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.scm.adm.common.AdmCommonUtils;
import kd.scm.adm.opplugin.validator.AdmSupplierRegValidator;

/**
 * @Description 供应商注册单主动保存操作插件
 */
public class  AdmSupplierRegSaveOp extends AbstractOperationServicePlugIn {

    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e) {
        DynamicObject[] dataEntities = e.getDataEntities();
        for (DynamicObject dataEntity : dataEntities) {
            // Bills that are linked to a certifiapply keep their names unchanged.
            if (dataEntity.getDynamicObject("certifiapply") == null)
                AdmCommonUtils.updateEnterpriseNames(new DynamicObject[] { dataEntity });
        }
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        e.addValidator(new AbstractValidator() {
            @Override
            public void validate() {

                for (ExtendedDataEntity rowDataEntity : this.getDataEntities()) {
                    DynamicObject dataEntity = rowDataEntity.getDataEntity();
                    // 银行信息
                    DynamicObjectCollection bankdy = dataEntity.getDynamicObjectCollection("entry_bank");
                    // lambda表达式，银行账号不能相同
                    Map<String, Long> dymap = bankdy.stream()
                            .collect(Collectors.groupingBy(bank_e -> bank_e.getString("account").trim(), Collectors.counting()));
                    String err = null;
                    if (dymap.size() != bankdy.size()) {
                        err = ResManager.loadKDString("财务“信息页签>银行信息”银行账号不能重复。", "AdmSupplierRegSaveOp_0", "scm-adm-opplugin");
                        // The error is added once per bill, however many accounts repeat.
                        addErrorMessage(rowDataEntity, err);
                    }
                }
            }
        });
        // The registration validator is added once, when some bill has no certifiapply and a regtype
        // other than "0"; it then checks only such bills.
        for (DynamicObject dataEntity : e.getDataEntities()) {
            if (needsRegValidation(dataEntity)) {
                e.addValidator(new AdmSupplierRegValidator(true) {
                    @Override
                    public ExtendedDataEntity[] getDataEntities() {
                        return Arrays.stream(super.getDataEntities()).filter(row -> needsRegValidation(row.getDataEntity()))
                                .toArray(ExtendedDataEntity[]::new);
                    }
                });
                break;
            }
        }
    }

    /**
     * Returns true only when certifiapply is empty and regtype is not "0". A null regtype also
     * counts as not "0".
     */
    private static boolean needsRegValidation(DynamicObject dataEntity) {
        return dataEntity.getDynamicObject("certifiapply") == null && !"0".equals(dataEntity.getString("regtype"));
    }

}
