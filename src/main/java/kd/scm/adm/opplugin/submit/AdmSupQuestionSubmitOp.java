/*
 * Writes a supplier's questionnaire reply back to the source "srm_supquestion" bill. After the
 * transaction, each selected row's srcsupquestionid picks a source bill. In that bill, entries
 * whose supplier matches the row's supplier get the status, current user, time and the row's
 * attachments. allsupissub is then recomputed, and all loaded sources are saved together. Status
 * "B" copies attachments, and any other status clears them.
 */
package kd.scm.adm.opplugin.submit;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.orm.util.StringUtils;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.TimeServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scm.adm.common.AdmPrintToAttachmentUtil;

/**
 *
 * @Description 供应商审核表提交插件 回写供应商审核中供应商填写的内容
 *
 *
 */
public class AdmSupQuestionSubmitOp extends AbstractOperationServicePlugIn {
    /**
     * 已提交
     */
    public static final String SUBMIT_STATUS = "B";
    /**
     * 未提交
     */
    public static final String UNSUBMIT_STATUS = "A";

    /**
     * srcsupquestionid, supplier and attachmentpanel are read during the write-back. lockstatus is
     * loaded but not read here.
     */
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {

        e.getFieldKeys().add("srcsupquestionid");
        e.getFieldKeys().add("supplier");
        e.getFieldKeys().add("attachmentpanel");
        e.getFieldKeys().add("lockstatus");
    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e) {

        List<ExtendedDataEntity> selectedRows = e.getSelectedRows();// 选中的供应商审核表的id
        // 提交
        updateSrmQuestionEntryStatus(selectedRows, SUBMIT_STATUS);

    }

    /**
     * 更新供应商审核表分录
     * 
     * @param selectedRows
     * @param status
     */
    protected void updateSrmQuestionEntryStatus(List<ExtendedDataEntity> selectedRows, String status) {

        // Each row's id is parsed to a long to build one "in" filter, so all source bills load in
        // a single query with only the listed fields.
        List<Long> srcsupquestionids =
            selectedRows.stream().map(x -> Long.parseLong(x.getValue("srcsupquestionid").toString()))
                .collect(Collectors.toList());

        QFilter qFilter = new QFilter("id", "in", srcsupquestionids);
        DynamicObject[] supQuestions =
            BusinessDataServiceHelper.load("srm_supquestion",
                "id,allsupissub,entryentity.supplier,entryentity.supdealstatus,entryentity.supuser,entryentity.supdatetime,entryentity.supattachment",
                new QFilter[] {qFilter});
        for (DynamicObject supQuestion : supQuestions) {
            DynamicObjectCollection entryentity = supQuestion.getDynamicObjectCollection("entryentity");
            String supquestionId = supQuestion.getPkValue().toString();
            // Rows are matched to sources by comparing ids as strings: a source with id 100 pairs
            // with each row whose srcsupquestionid reads "100". Rows with an empty id or no
            // supplier are skipped.
            for (ExtendedDataEntity selectedRow : selectedRows) {
                String srcsupquestionid = selectedRow.getDataEntity().getString("srcsupquestionid");
                if (StringUtils.isEmpty(srcsupquestionid) || !srcsupquestionid.equals(supquestionId)) {
                    continue;
                }
                DynamicObject supplier = selectedRow.getDataEntity().getDynamicObject("supplier");
                if (Objects.isNull(supplier)) {
                    continue;
                }
                // 获取供应商上传的所有附件
                List<Map<String, Object>> attachmentpanel = AttachmentServiceHelper.getAttachments(
                    selectedRow.getDataEntity().getDataEntityType().getName(), selectedRow.getBillPkId(), "attachmentpanel");
                for (DynamicObject entry : entryentity) {
                    DynamicObject entrySupplier = entry.getDynamicObject("supplier");
                    // Entries are matched by supplier primary key, and every entry that shares
                    // that supplier is updated.
                    if (entrySupplier.getPkValue().equals(supplier.getPkValue())) {
                        entry.set("supdealstatus", status);
                        entry.set("supuser", RequestContext.get().getCurrUserId());
                        entry.set("supdatetime", TimeServiceHelper.now());

                        // 获取当前供应商所有附件
                        DynamicObjectCollection supattachment = entry.getDynamicObjectCollection("supattachment");
                        if (SUBMIT_STATUS.equals(status)) {
                            // 把供应商上传的所有附件 回写列表
                            AdmPrintToAttachmentUtil.attToAttachmentFile(attachmentpanel, supattachment);
                        } else if (!CollectionUtils.isEmpty(supattachment)) {
                            // For any status other than "B", existing entry attachments are
                            // cleared. An empty collection is left as it is.
                            supattachment.clear();
                        }
                    }
                }
            }
            // The flag is computed over all entries, not only the ones updated here, so one entry
            // still at "A" keeps it false.
            if (isAllSubmit(entryentity)) {
                supQuestion.set("allsupissub", Boolean.TRUE);
            } else {
                supQuestion.set("allsupissub", Boolean.FALSE);
            }

        }
        if (supQuestions.length > 0) {
            SaveServiceHelper.save(supQuestions);
        }

    }

    /**
     * 判断全部分录供应商 是否均全部点击'提交'
     *
     * @param entryentity
     * @return
     */

    private boolean isAllSubmit(DynamicObjectCollection entryentity) {
        // Only entries whose status is exactly "A" count as unsubmitted. An empty entry list, or
        // entries with any other value including null, give true.
        List<DynamicObject> unsubmitted =
            entryentity.stream().filter(x -> UNSUBMIT_STATUS.equals(x.getString("supdealstatus")))
                .collect(Collectors.toList());
        if (unsubmitted.size() > 0) {
            return false;
        }
        return true;
    }

}
