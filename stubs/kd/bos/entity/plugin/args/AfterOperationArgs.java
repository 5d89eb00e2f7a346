/*
 * Stand-in for the host platform (not the real host): fired after the transaction with the
 * valid bills.
 */
package kd.bos.entity.plugin.args;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;

public class AfterOperationArgs extends OperationArgs {

    private final List<ExtendedDataEntity> selectedRows;

    public AfterOperationArgs(String operationKey, DynamicObject[] dataEntities, List<ExtendedDataEntity> selectedRows) {
        super(operationKey, dataEntities);
        this.selectedRows = selectedRows;
    }

    public List<ExtendedDataEntity> getSelectedRows() {
        return selectedRows;
    }
}
