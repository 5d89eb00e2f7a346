/*
 * Submit plugin for the supplier change bill. It loads the entry, confirm status and
 * picture-change entry fields and adds AdmSupChangeValidator. Before the transaction it resets
 * cfmstatus to "A" on each valid bill. After the transaction, when the operation key is "submit",
 * it triggers the "srm_supchange" submit workflow for each bill.
 */
package kd.scm.adm.opplugin.submit;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.servicehelper.workflow.WorkflowServiceHelper;
import kd.scm.adm.opplugin.validator.AdmSupChangeValidator;

/**
 * Description :供应商变更单提交插件 挂载操作：提交
 * 
 */
public class AdmSupChangeSubmitOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        List<String> fieldKeys = e.getFieldKeys();
        fieldKeys.add("entryentity");
        fieldKeys.add("cfmstatus");
        fieldKeys.add("picchangedentry");

    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {

        // 确认状态重置为"A"
        List<ExtendedDataEntity> validExtDataEntities = e.getValidExtDataEntities();
        for (ExtendedDataEntity validExtDataEntity : validExtDataEntities) {
            // Only bills that passed validation are reset. The value is written on the extended
            // entity before the transaction saves it.
            validExtDataEntity.setValue("cfmstatus", "A");
        }

    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {

        e.addValidator(new AdmSupChangeValidator());

    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
        super.afterExecuteOperationTransaction(e);
        String operationKey = e.getOperationKey();
        // The key check keeps the workflow from starting if the plugin is mounted on another
        // operation. Unlike the category change submit, there is no inProcess check before
        // triggering.
        if (StringUtils.equals(operationKey, "submit")) {
            for (DynamicObject obj : e.getDataEntities()) {
                Object id = obj.get("id");
                WorkflowServiceHelper.tryTriggerProcess(id.toString(), "submit", "srm_supchange", null);
            }
        }

    }

}
