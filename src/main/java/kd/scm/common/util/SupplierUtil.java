/*
 * Marks the issued RFIs linked to the given bills as answered or unanswered, using one query and
 * one save for the whole batch.
 */
package kd.scm.common.util;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * 供应商相关单据回写
 */
public class SupplierUtil {

    /**
     * 将单据 issuerfiid 对应的发放RFI的是否回应设为 flag
     */
    public static void setIssuerfiHaveconfirm(DynamicObject[] bills, String flag) {
        List<Long> issuerfiIds = new ArrayList<>(bills.length);
        for (DynamicObject bill : bills) {
            long issuerfiId = bill.getLong("issuerfiid");
            // An id of 0 means the bill has no RFI link, so it is skipped.
            if (issuerfiId != 0L) {
                issuerfiIds.add(issuerfiId);
            }
        }
        if (issuerfiIds.isEmpty()) {
            // When no bill has an RFI, no query or save runs.
            return;
        }
        // Only id and haveconfirm are loaded, and a repeated id loads its RFI once.
        DynamicObject[] issuerfis = BusinessDataServiceHelper.load("srm_issuerfi", "id,haveconfirm",
                new QFilter[] { new QFilter("id", "in", issuerfiIds) });
        for (DynamicObject issuerfi : issuerfis) {
            issuerfi.set("haveconfirm", flag);
        }
        SaveServiceHelper.save(issuerfis);
    }
}
