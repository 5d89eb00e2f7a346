/*
 * Stand-in for the host platform (not the real host): the operation runner. It plays the host's
 * part when a user runs an operation on bills: it fires the plug-in's events in order, runs the
 * validators it adds, and saves the valid bills in a transaction that is undone on an exception.
 */
package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class OperationServiceHelper {

    public static OperationResult executeOperation(AbstractOperationServicePlugIn plugin, String operationKey,
            DynamicObject[] bills, OperateOption option) {
        plugin.setOption(option == null ? OperateOption.create() : option);
        plugin.onPreparePropertys(new PreparePropertysEventArgs());
        AddValidatorsEventArgs addValidators = new AddValidatorsEventArgs(bills);
        plugin.onAddValidators(addValidators);

        ExtendedDataEntity[] rows = new ExtendedDataEntity[bills.length];
        for (int i = 0; i < bills.length; i++) {
            rows[i] = new ExtendedDataEntity(bills[i]);
        }
        Map<Object, List<String>> errors = new LinkedHashMap<>();
        for (AbstractValidator validator : addValidators.getValidators()) {
            validator.setDataEntities(rows);
            validator.validate();
            validator.getErrors().forEach((row, messages) -> errors
                    .computeIfAbsent(row.getBillPkId(), k -> new ArrayList<>()).addAll(messages));
        }
        List<ExtendedDataEntity> validRows = new ArrayList<>();
        for (ExtendedDataEntity row : rows) {
            if (!errors.containsKey(row.getBillPkId())) {
                validRows.add(row);
            }
        }
        if (validRows.isEmpty()) {
            return new OperationResult(false, null, errors);
        }

        BeforeOperationArgs before = new BeforeOperationArgs(operationKey, bills, validRows);
        plugin.beforeExecuteOperationTransaction(before);
        if (before.isCancel()) {
            return new OperationResult(false, before.getCancelMessage(), errors);
        }

        DynamicObject[] validBills = validRows.stream().map(ExtendedDataEntity::getDataEntity)
                .toArray(DynamicObject[]::new);
        Map<String, Map<Object, DynamicObject>> snapshot = BusinessDataServiceHelper.snapshot();
        try {
            plugin.beginOperationTransaction(new BeginOperationTransactionArgs(operationKey, validBills));
            SaveServiceHelper.save(validBills);
            plugin.endOperationTransaction(new EndOperationTransactionArgs(operationKey, validBills));
        } catch (RuntimeException ex) {
            BusinessDataServiceHelper.restore(snapshot);
            throw ex;
        }
        plugin.afterExecuteOperationTransaction(new AfterOperationArgs(operationKey, validBills, validRows));
        return new OperationResult(errors.isEmpty(), null, errors);
    }
}
