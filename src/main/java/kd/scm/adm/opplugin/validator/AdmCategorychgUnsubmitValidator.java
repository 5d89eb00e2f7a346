/*
 * Withdraw validator for category change bills that performs the withdraw itself. For each bill
 * with a running workflow, it loads the srm_categorychg record by id and asks the workflow service
 * whether it can be withdrawn. If so it withdraws it; otherwise it adds an error. Bills with no
 * running process pass without any action.
 */
package kd.scm.adm.opplugin.validator;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.workflow.WorkflowServiceHelper;
import kd.scm.common.util.DynamicObjectUtil;

/**
 *工单类型 : 品类变更
 * 节点 : 撤回
 * 描述 ：单据无法撤回时提示：当前流程在处理或已挂起，无法撤回
 */
public class AdmCategorychgUnsubmitValidator  extends AbstractValidator {
    /**
     * 如果当前单据在审核过程中则撤回
     */
    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        for (ExtendedDataEntity rowDataEntity : dataEntities) {
            DynamicObject dataEntity = rowDataEntity.getDataEntity();
            // The primary key is turned into a string for the workflow calls and parsed as a long
            // for the query, so it must be numeric.
            Object id = dataEntity.getPkValue();
            //当前单据是否在审核中
            if(WorkflowServiceHelper.inProcess(id.toString())){
                //获取品类变更单操作的实体字段
                String selected=DynamicObjectUtil.getSelectfields("srm_categorychg",false);
                DynamicObject dyo= BusinessDataServiceHelper.loadSingle("srm_categorychg",
                        selected,new QFilter[]{new QFilter("id", "=", Long.parseLong(id.toString()))});
                //当前单据是否可以撤回
                Map<String,List<String>> stringListMap= WorkflowServiceHelper.canWithdraw(new DynamicObject[]{dyo});
                // Only one bill is passed to canWithdraw, so a list of size one under either
                // wfCanWithdraw or wfCanWithdrawByAbandonProc is taken as permission to withdraw.
                if(stringListMap.get("wfCanWithdraw").size()==1
                        ||stringListMap.get("wfCanWithdrawByAbandonProc").size()==1){
                    //撤回
                    WorkflowServiceHelper.withdraw(dyo);
                }else{
                    this.addErrorMessage(rowDataEntity,
                            ResManager.loadKDString("当前流程在处理或已挂起，无法撤回。",
                                    "AdmCategorychgUnsubmitValidator_0",
                                    "scm-adm-opplugin",
                                    new Object[0]));
                }
            }
        }
    }
}
