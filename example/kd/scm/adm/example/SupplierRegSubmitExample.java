/*
 * Runs one submit the way a host would and prints what each bill ended up with. It saves two
 * supplier registration bills, runs AdmSupplierRegSubmitOp on both in one call, then reloads each
 * bill by pk. For each bill it prints the stored audit status and control strategy, whether a
 * workflow is in process for the bill's pk, and any validation errors reported against that pk.
 */
package kd.scm.adm.example;

import java.math.BigDecimal;
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.OperationResult;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.workflow.WorkflowServiceHelper;
import kd.scm.adm.opplugin.submit.AdmSupplierRegSubmitOp;

/**
 * Does the host's part for one submit: two supplier registration bills are put in the stand-in
 * store, AdmSupplierRegSubmitOp runs on them through the operation runner, and each bill's result
 * is printed. The second bill's shareholder ratios add up to more than 100.
 */
public class SupplierRegSubmitExample {

    public static void main(String[] args) {
        DynamicObject good = newBill("A", "60", "40");
        // The ratios 60 and 50 add up to 110; the first bill's 60 and 40 add up to exactly 100.
        DynamicObject bad = newBill("B", "60", "50");
        // Both bills are saved before the operation runs, so the reload by pk at the end reads
        // back whatever the operation stored.
        SaveServiceHelper.save(new DynamicObject[] { good, bad });

        OperateOption option = OperateOption.create();
        option.setVariableValue("initiator", "1");
        OperationResult result = OperationServiceHelper.executeOperation(new AdmSupplierRegSubmitOp(), "submit",
                new DynamicObject[] { good, bad }, option);

        for (DynamicObject bill : new DynamicObject[] { good, bad }) {
            // The bill is read back from the store rather than printed from the in-memory object,
            // so the output shows persisted values.
            DynamicObject stored = BusinessDataServiceHelper.load(new Object[] { bill.getPkValue() },
                    bill.getDataEntityType())[0];
            // Errors are keyed by pk. A bill with no errors has no entry, so the lookup gives null
            // and "[]" is printed.
            List<String> errors = result.getValidateErrors().get(bill.getPkValue());
            System.out.println(stored.getString("name") + ": auditstatus=" + stored.getString("auditstatus")
                    + ", ctrlstrategy=" + stored.getString("ctrlstrategy")
                    + ", workflow started=" + WorkflowServiceHelper.inProcess(bill.getPkValue().toString())
                    + ", errors=" + (errors == null ? "[]" : errors));
        }
    }

    private static DynamicObject newBill(String name, String... ratios) {
        DynamicObject bill = BusinessDataServiceHelper.newDynamicObject("srm_supplierreg");
        bill.set("name", name);
        // The bill starts at status A, so a different printed auditstatus shows that submit
        // changed it.
        bill.set("auditstatus", "A");
        for (String ratio : ratios) {
            // Each ratio becomes one new shareholder row, parsed exactly by BigDecimal.
            bill.getDynamicObjectCollection("regstockentry").addNew().set("stockratio", new BigDecimal(ratio));
        }
        return bill;
    }
}
