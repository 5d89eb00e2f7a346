/*
 * Records a supplier's confirmation of a sample notice and copies the sent quantities and arrival
 * dates onto matching sample examination bills. At the end of the confirm transaction,
 * getCfmStatus derives a status from the entry quantities. When it yields one, the bill is stamped
 * with that status, the current user and the current time, and saved. updateAptitudeExam then
 * finds linked aptitude exams that need a sample and do not have one yet. It writes entry values
 * into their srm_sampleexam bills that are in billstatus A. AdmSampleNotifyValidator is registered
 * as this operation's validator.
 */
package kd.scm.adm.opplugin.confirm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.algo.DataSet;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.TimeServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scm.adm.opplugin.validator.AdmSampleNotifyValidator;

import org.apache.commons.collections.CollectionUtils;

/**
 * 送样通知单供应商确认
 */
public class AdmSampleConfirmOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        List<String> fieldKeys = e.getFieldKeys();
        // The header fields are written on confirm, aptitudeno links to the aptitude exam, and the
        // entry material, qty and sendqty feed getCfmStatus and the write-back.
        fieldKeys.add("cfmstatus");
        fieldKeys.add("cfm");
        fieldKeys.add("cfmdate");
        fieldKeys.add("supplier");
        fieldKeys.add("aptitudeno");

        fieldKeys.add("entryentity.senddate");
        fieldKeys.add("entryentity.arrivaldate");
        fieldKeys.add("entryentity.testdate");

        fieldKeys.add("entryentity.material");
        fieldKeys.add("entryentity.sendqty");
        fieldKeys.add("entryentity.qty");
    }

    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e) {
        super.endOperationTransaction(e);
        String operationKey = e.getOperationKey();
        // Only the confirm key does anything; any other key routed to this plugin leaves the bills
        // untouched.
        if (StringUtils.equals(operationKey, "confirm")) {
            DynamicObject[] objs = e.getDataEntities();
            for (DynamicObject obj : objs) {
                String cfmStatus = getCfmStatus(obj);
                if (cfmStatus != null) {
                    obj.set("cfmstatus", cfmStatus);
                    obj.set("cfm", RequestContext.get().getUserId());
                    obj.set("cfmdate", TimeServiceHelper.now());
                    // Each bill is saved on its own. A bill for which no status could be derived
                    // is neither stamped nor saved here.
                    SaveServiceHelper.save(new DynamicObject[] { obj });
                }

            }
            // The write-back takes every bill of the operation, including those that got no status
            // above.
            updateAptitudeExam(e.getDataEntities(), null);
        }
    }

    /**
     * Derives the confirm status from the entry rows. It returns "E" when every row's sendqty is
     * at least its qty, and "D" when some row sent more than zero but not every row reached qty.
     * It returns null when there are no rows or nothing was sent. Example: rows (qty 10, sent 10)
     * and (qty 5, sent 2) give whole false and part true, so "D". Rows (10, 0) and (5, 0) give
     * null. A single row (10, 12) gives "E".
     */
    private String getCfmStatus(DynamicObject obj) {
        DynamicObjectCollection rows = obj.getDynamicObjectCollection("entryentity");
        if (rows == null || rows.size() == 0) {
            return null;
        }
        // part starts false and whole starts true, and each flag only ever flips once. The guards
        // just skip the comparison after the flip.
        boolean part = false;
        boolean whole = true;
        for (DynamicObject row : rows) {
            BigDecimal qty = row.getBigDecimal("qty");
            BigDecimal sendQty = row.getBigDecimal("sendqty");
            if (!part && sendQty.compareTo(BigDecimal.ZERO) > 0) {
                // 部分确认
                part = true;
            }
            // A row with qty 0 and sendqty 0 still counts as whole, so a notice whose rows are all
            // zero returns "E".
            if (whole && sendQty.compareTo(qty) < 0) {
                // 非全部确认
                whole = false;
            }
        }
        if (whole) {
            return "E";
        } else if (part) {
            return "D";
        } else {
            return null;
        }
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        e.addValidator(new AdmSampleNotifyValidator());
    }

    private void updateAptitudeExam(DynamicObject[] objects, String billType) {
        List<Long> aptitudeIds = new ArrayList<>(objects.length);
        // The capacity is sized from the bill count so one entry per bill fits without a resize.
        Map<Long, Map<Long, DynamicObject>> mapAptitudeOfMaterial = new HashMap<>((int) (objects.length / 0.75));
        for (DynamicObject object : objects) {
            // Bills without an aptitude are skipped, adding neither an id nor an entry map.
            DynamicObject dynamicObject = object.getDynamicObject("aptitudeno");
            //获取资质ID
            if (!Objects.isNull(dynamicObject)){
                Long aptitudeId = dynamicObject.getLong("id");
                aptitudeIds.add(aptitudeId);
                //获取分录
                DynamicObjectCollection entryentity = object.getDynamicObjectCollection("entryentity");
                Map<Long, DynamicObject> mapMaterialOfEntry = new HashMap<>();
                //以物料为key存放分录行
                for (DynamicObject row : entryentity) {
                    Long material = row.getLong("material_id");
                    // Rows are keyed by material id. If two rows share a material, the later row
                    // replaces the earlier one, so only its values are written back.
                    mapMaterialOfEntry.put(material, row);
                }
                // If two bills share an aptitude, the later bill's material map replaces the
                // earlier one.
                mapAptitudeOfMaterial.put(aptitudeId, mapMaterialOfEntry);
            }
        }
        // Nothing to write back when no bill links to an aptitude.
        if (CollectionUtils.isEmpty(aptitudeIds)){
            return;
        }
        DataSet dataSet =
                QueryServiceHelper.queryDataSet(RequestContext.get().getTraceId(), "srm_aptitudeexam",
                        "id,issample,hassample",
                        new QFilter[] { new QFilter("id", "in", aptitudeIds) },
                        "id");
            // 过滤出需要参与回写的资质ID
            try {
                dataSet.forEach(row -> {
                    boolean hasSample = row.getBoolean("hassample");
                    boolean isSample = row.getBoolean("issample");
                    // An id stays in the list only when its exam requires a sample (issample) and
                    // has none yet (hassample false); all others are dropped from the write-back.
                    if (!isSample || hasSample) {
                        aptitudeIds.remove(row.getLong("id"));
                    }
                });
            } finally {
                // The finally block closes the data set even when the row loop throws.
                if (dataSet != null) {
                    // noinspection ThrowFromFinallyBlock
                        dataSet.close();
                }
            }
            List<Long> samplePkIds = new ArrayList<>();

        // Selects the sample examination bills that point at the remaining aptitudes and have
        // billstatus "A".
        QFilter qFilter = new QFilter("aptitudeno", "in", aptitudeIds);
        DataSet sampleExamDataSet =
                    QueryServiceHelper.queryDataSet(RequestContext.get().getTraceId(), "srm_sampleexam",
                            "id",
                            new QFilter[] {  qFilter.and(new QFilter("billstatus","=","A")) },
                            "id");
        try {
                sampleExamDataSet.forEach(row -> {
                    samplePkIds.add(row.getLong("id"));
                });
            } finally {
                if (sampleExamDataSet != null) {
                    // noinspection ThrowFromFinallyBlock
                    sampleExamDataSet.close();
                }
            }
            // The full bills are loaded with the srm_sampleexam entity type, so their entries can
            // be edited and saved back.
            DynamicObject[] sampleExam =
                    BusinessDataServiceHelper.load(samplePkIds.toArray(), EntityMetadataCache.getDataEntityType("srm_sampleexam"));

            // Exam bills without an aptitude are skipped; their loaded state is saved unchanged
            // below.
            for (DynamicObject sample : sampleExam) {
                DynamicObject aptitudeDynamicObject = sample.getDynamicObject("aptitudeno");
                // 获取资质ID
                if (Objects.isNull(aptitudeDynamicObject)){
                    continue;
                }
                //获取资质ID
                Long aptitudeId = aptitudeDynamicObject.getLong("id");

                DynamicObjectCollection entryentity = sample.getDynamicObjectCollection("entryentity");
                // The notice rows for this exam's aptitude are matched to exam rows by material.
                // Exam rows whose material is not on the notice keep their values.
                Map<Long, DynamicObject> mapMaterialOfEntry = mapAptitudeOfMaterial.get(aptitudeId);
                for (DynamicObject row : entryentity) {
                    Long material = row.getLong("material_id");
                    DynamicObject data = mapMaterialOfEntry.get(material);
                    if (Objects.isNull(data)){
                        continue;
                    }
                    // Only sendqty and arrivaldate are copied from the notice row onto the exam
                    // row.
                    row.set("sendqty", data.getBigDecimal("sendqty"));
                    row.set("arrivaldate", data.getDate("arrivaldate"));
                }
            }
        // All exam bills are saved in one call, whether or not any of their rows changed.
        SaveServiceHelper.save(sampleExam);
    }

}
