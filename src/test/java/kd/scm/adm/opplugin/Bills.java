package kd.scm.adm.opplugin;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.OperationResult;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/** Test helper: bills in the stand-in store and operations run on them as the host runs them. */
public final class Bills {

    private Bills() {
    }

    /** A new bill of the entity with the given field/value pairs, stored. */
    public static DynamicObject saved(String entity, Object... fieldValues) {
        DynamicObject bill = BusinessDataServiceHelper.newDynamicObject(entity);
        // Arguments are read as field/value pairs, e.g. ("name", "X"); an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fieldValues.length; i += 2) {
            bill.set((String) fieldValues[i], fieldValues[i + 1]);
        }
        SaveServiceHelper.save(new DynamicObject[] { bill });
        return bill;
    }

    /** The bill as the store holds it now. */
    public static DynamicObject stored(DynamicObject bill) {
        // Reloads by pk so assertions see what the operation saved, not the caller's object.
        return BusinessDataServiceHelper.load(new Object[] { bill.getPkValue() }, bill.getDataEntityType())[0];
    }

    /** The bill's pk as text, as the workflow keys its processes. */
    public static String id(DynamicObject bill) {
        return bill.getPkValue().toString();
    }

    /**
     * Each run gets a fresh, empty OperateOption.
     */
    public static OperationResult run(AbstractOperationServicePlugIn plugin, String opKey, DynamicObject... bills) {
        return OperationServiceHelper.executeOperation(plugin, opKey, bills, OperateOption.create());
    }
}
