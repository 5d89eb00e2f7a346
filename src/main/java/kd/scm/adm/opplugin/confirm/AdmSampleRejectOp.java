/*
 * At the end of the reject transaction, each sample notice's cfmstatus is set to "C", and the
 * current user and time are recorded in cfm and cfmdate. Each bill is then saved on its own. Only
 * the reject operation key triggers this. onPreparePropertys adds the three fields to the loaded
 * properties so they can be written.
 */
package kd.scm.adm.opplugin.confirm;

import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.servicehelper.TimeServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * 送样通知单供应商退回
 */
public class AdmSampleRejectOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        List<String> fieldKeys = e.getFieldKeys();
        fieldKeys.add("cfmstatus");
        fieldKeys.add("cfm");
        fieldKeys.add("cfmdate");
    }

    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e) {
        super.endOperationTransaction(e);
        String operationKey = e.getOperationKey();
        if (StringUtils.equals(operationKey, "reject")) {
            DynamicObject[] objs = e.getDataEntities();
            for (DynamicObject obj : objs) {
                // Every bill of the operation is set to "C"; the current cfmstatus and entry
                // quantities are not checked.
                obj.set("cfmstatus", "C");
                obj.set("cfm", RequestContext.get().getUserId());
                obj.set("cfmdate", TimeServiceHelper.now());
                SaveServiceHelper.save(new DynamicObject[] { obj });
            }
        }
    }

}
