/*
 * Withdraw step for category change bills. It loads auditstatus and adds
 * AdmCategorychgUnsubmitValidator, which may itself withdraw a running workflow. Before the
 * transaction, it then resets auditstatus to "A" on the bills.
 */
package kd.scm.adm.opplugin.unsubmit;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.scm.adm.opplugin.validator.AdmCategorychgUnsubmitValidator;

/**
 * 工单类型 : 品类变更
 * 节点 : 撤回
 * 描述 : 主要进行数据入库前的数据操作
 */
public class AdmCategorychgUnsubmitOp extends AbstractOperationServicePlugIn {
    /**
     * 描述：指定操作时需要加载和执行参与的字段
     */
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        //订阅的字段
        List<String> fieldKeys = e.getFieldKeys();
        // Without this key, auditstatus would not be loaded and the reset below could not be
        // written.
        fieldKeys.add("auditstatus");
    }

    /**
     * 描述 : 撤回时重置审核状态
     */
    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        DynamicObject[] datacoll = e.getDataEntities();
        for (DynamicObject data : datacoll) {
            // Overwrites auditstatus on each bill whatever its current value.
            data.set("auditstatus", "A");
        }
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        e.addValidator(new AdmCategorychgUnsubmitValidator());
    }
}
