/*
 * Submit plugin for the category change bill. It loads the status, supplier, org, initiator and
 * entry category/material fields, and it adds AdmCategorychgSubmitvalidator. Before the
 * transaction it cancels the whole submit if any category appears twice across all valid bills.
 * Otherwise it sets each bill's auditstatus to "B" and starts the "srm_categorychg" submit
 * workflow for bills not already in a process.
 */
package kd.scm.adm.opplugin.submit;

import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.servicehelper.workflow.WorkflowServiceHelper;
import kd.scm.adm.opplugin.validator.AdmCategorychgSubmitvalidator;

/**
 * 此操作提交时插件
 *
 */
public class AdmCategorychgSubmitOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        e.getFieldKeys().add("auditstatus");
        e.getFieldKeys().add("supplier");
        e.getFieldKeys().add("org");
        e.getFieldKeys().add("initiator");
        e.getFieldKeys().add("entryentity");
        e.getFieldKeys().add("entryentity.category");
        e.getFieldKeys().add("entryentity.material");
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        DynamicObject[] datacoll = e.getValidExtDataEntities().stream().map(x -> x.getDataEntity()).toArray(DynamicObject[]::new);

        // 提交校验，相同品类提交提示并退出
        Set<String> set = new HashSet<String>(1024);
        for (DynamicObject data : datacoll) {
            DynamicObjectCollection entryentity = data.getDynamicObjectCollection("entryentity");
            for (DynamicObject row : entryentity) {
                String category = row.getDynamicObject("category").getString("id");
                if (set.contains(category)) {
                    e.setCancelMessage(ResManager.loadKDString("提交的品类变更单中含有相同的品类，请筛选后再提交。",
                            "AdmCategorychgSubmitOp_0", "scm-adm-opplugin", new Object[0]));
                    // Returning here happens before any status is set or workflow started, so no
                    // bill in the batch moves on.
                    e.setCancel(true);
                    return;
                }
                set.add(category);
            }

        }
        // 变更单审核状态-》已提交,增加工作流启动逻辑
        for (DynamicObject data : datacoll) {
            data.set("auditstatus", "B");
            Object id = data.getPkValue();
            // Bills already in a workflow are skipped, so resubmitting does not start a second
            // process.
            if (!WorkflowServiceHelper.inProcess(id.toString())) {
                WorkflowServiceHelper.tryTriggerProcess(id.toString(), "submit", "srm_categorychg", null);

            }
        }

    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        // 添加校验器
        e.addValidator(new AdmCategorychgSubmitvalidator());
    }

}
