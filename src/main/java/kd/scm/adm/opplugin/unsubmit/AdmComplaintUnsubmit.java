/*
 * Withdraw step for complaint bills. At the end of the transaction it sets complaintstatus,
 * managecomplaintstatus and handlecomplaintstatus back to "A" and saves them. The three fields are
 * added in onPreparePropertys so that they are present on the entities written here.
 */
package kd.scm.adm.opplugin.unsubmit;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class AdmComplaintUnsubmit extends AbstractOperationServicePlugIn {
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        List<String> fieldKeys = e.getFieldKeys();
        fieldKeys.add("managecomplaintstatus");
        fieldKeys.add("complaintstatus");
        fieldKeys.add("handlecomplaintstatus");
    }

    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e) {
        DynamicObject[] dataEntities = e.getDataEntities();
        for (DynamicObject dataEntity : dataEntities) {
            dataEntity.set("complaintstatus","A");
            dataEntity.set("managecomplaintstatus","A");
            dataEntity.set("handlecomplaintstatus","A");
        }
        // The values are set in endOperationTransaction, so they are saved here by one batch
        // update of all entities.
        SaveServiceHelper.update(dataEntities);
    }
}
