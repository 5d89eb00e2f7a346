/*
 * Withdraw counterpart of AdmSupQuestionSubmitOp. It keeps the parent's other hooks and adds no
 * validators. After the transaction, it passes the selected rows with UNSUBMIT_STATUS to the
 * inherited updateSrmQuestionEntryStatus.
 */
package kd.scm.adm.opplugin.unsubmit;

import java.util.List;

import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.scm.adm.opplugin.submit.AdmSupQuestionSubmitOp;

/**
 * 说明: 撤回操作
 */
public class AdmSupQuestionUnSubmitOp extends AdmSupQuestionSubmitOp {
    /**
     * 描述:  数据更新后
     */
    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
        // Uses the selected rows rather than the data entities, and does not call super, so the
        // parent's after-transaction work does not run.
        List<ExtendedDataEntity> selectedRows = e.getSelectedRows();
        updateSrmQuestionEntryStatus(selectedRows, UNSUBMIT_STATUS);
    }

    /**
     * 撤回时不添加校验器
     */
    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
    }
}
