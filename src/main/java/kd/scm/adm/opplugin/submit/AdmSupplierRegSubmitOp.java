/*
 * Submits supplier registration bills. It asks the platform to load the listed fields and adds
 * AdmSupplierRegValidator. Before the transaction, each valid bill gets a cleared execution
 * result, a submitted audit status and a control strategy taken from its organisation's supplier
 * setting. At the end of the transaction, AdmCommonUtils refreshes enterprise names. After the
 * transaction, and only for the submit and submitdata keys, it records audit info, tries to start
 * the submit workflow for each bill and calls SupplierUtil.setIssuerfiHaveconfirm with the Y
 * number.
 */
package kd.scm.adm.opplugin.submit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.workflow.WorkflowServiceHelper;
import kd.scm.adm.common.AdmCommonUtils;
import kd.scm.adm.opplugin.validator.AdmSupplierRegValidator;
import kd.scm.common.enums.IssuerfiHaveConfirmEnum;
import kd.scm.common.enums.SrmSupplierStatusEnum;
import kd.scm.common.util.SrmCommonUtil;
import kd.scm.common.util.SupplierUtil;

public class AdmSupplierRegSubmitOp extends AbstractOperationServicePlugIn {
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        // Only fields listed here are loaded into the data entities, so the later hooks and the
        // helper utilities can read only these; dotted keys such as entry_aptitude.issuedate load
        // a field of an entry.
        List<String> fieldKeys = e.getFieldKeys();
        fieldKeys.add("biztype");
        fieldKeys.add("org");
        fieldKeys.add("auditopinion");
        fieldKeys.add("auditstatus");
        fieldKeys.add("supplier");
        fieldKeys.add("societycreditcode");
        fieldKeys.add("phone");
        fieldKeys.add("email");
        fieldKeys.add("linkman");
        fieldKeys.add("ctrlstrategy");
        fieldKeys.add("enterprise");
        fieldKeys.add("certifiapply");
        fieldKeys.add("entry_aptitude.aptitudename");
        fieldKeys.add("entry_aptitude.issuedate");
        fieldKeys.add("entry_aptitude.dateto");
        fieldKeys.add("entry_aptitude.checkdate");
        fieldKeys.add("entry_link.name1");
        fieldKeys.add("entry_link.email1");
        fieldKeys.add("entry_link.mobile1");
        fieldKeys.add("entry_link.isdefault_link");
        fieldKeys.add("entry_bank.account");
        fieldKeys.add("entry_bank.accountname");
        fieldKeys.add("entry_bank.bank");
        fieldKeys.add("entry_bank.acccurr");
        fieldKeys.add("entry_bank.isdefault");
        fieldKeys.add("scopeentity");
        fieldKeys.add("scopeentity.province");
        fieldKeys.add("listeddate");
        fieldKeys.add("regdate");
        fieldKeys.add("regstockentry");
        fieldKeys.add("regstockentry.stockratio");
        fieldKeys.add("issuerfiid");
        fieldKeys.add("executeresult");
        
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        super.beforeExecuteOperationTransaction(e);
        // Only entities that passed the validators are changed here, so rejected bills keep their
        // old status and strategy.
        List<ExtendedDataEntity> validExtDataEntities = e.getValidExtDataEntities();
        // 默认管控策略
        String defaultCtrlStrgy = "5";
        // 循环写入注册资料单管控策略
        for (ExtendedDataEntity extendedDataEntity : validExtDataEntities) {
            DynamicObject obj = extendedDataEntity.getDataEntity();
            // 将执行结果置空
            obj.set("executeresult", null);
            // 将审核状态改为提交
            obj.set("auditstatus", SrmSupplierStatusEnum.SUBMIT);

            // Example: a bill whose organisation has no bd_supplier strategy gets "5", and one
            // whose organisation has a setting gets that setting's value.
            Long org = obj.getLong("org.id");
            if (org != null) {
                // 根据组织获取对应的管控策略配置
                String bdCtrlStrgy = BaseDataServiceHelper.getBdCtrlStrgy("bd_supplier",String.valueOf(org));
                if (null == bdCtrlStrgy || bdCtrlStrgy.isEmpty()) {
                    obj.set("ctrlstrategy", defaultCtrlStrgy);
                } else {
                    obj.set("ctrlstrategy", bdCtrlStrgy);
                }
                // The continue skips the default write below, so each bill gets exactly one
                // strategy value.
                continue;
            }
            // 未指定组织则写入默认
            obj.set("ctrlstrategy", defaultCtrlStrgy);
        }

    }


    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e) {
        DynamicObject[] dataEntities = e.getDataEntities();
        // Enterprise names are refreshed inside the transaction, after the status and strategy
        // writes made before it.
        AdmCommonUtils.updateEnterpriseNames(dataEntities);
    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
        super.afterExecuteOperationTransaction(e);
        String operationKey = e.getOperationKey();
        // The initiator option defaults to "-1" when the caller passes none, and the same value is
        // sent to every bill's workflow as _initiator_.
        String initiator = getOption().getVariableValue("initiator", "-1");
        // Any other operation key that runs this plugin skips audit recording, workflow start and
        // the RFI flag.
        if (StringUtils.equals(operationKey, "submit") || StringUtils.equals(operationKey, "submitdata")) {
            DynamicObject[] objs = e.getDataEntities();
            for (DynamicObject obj : objs) {
                // 审批设置审核日期、审核人、审核结果
                SrmCommonUtil.recordAuditInfo(obj);
                Object id = obj.get("id");
                Map<String,Object> variables = new HashMap<>(16);
                variables.put("_initiator_", initiator);
                // Called with the bill id, the submit operation and the srm_supplierreg entity,
                // once for each bill.
                WorkflowServiceHelper.tryTriggerProcess(id.toString(), "submit", "srm_supplierreg", variables);
            }
            // Called once for the whole array after the loop, so all bills get the Y number in one
            // call.
            SupplierUtil.setIssuerfiHaveconfirm(objs, IssuerfiHaveConfirmEnum.Y.getNumber());
        }
    }
    @Override
    public void onAddValidators(AddValidatorsEventArgs e){
        // Validators run before beforeExecuteOperationTransaction, which then sees only the bills
        // that passed.
        e.addValidator(new AdmSupplierRegValidator(true));
    }
    /**
     * 更新用户对象的统一社会信用代码字段值
     */
    public void updateUserCreditno(String phone, String code) {
        // Loads one srm_user whose number equals the phone string; if none matches, nothing is
        // saved, otherwise only creditno is changed before the update.
        String selects = "id,creditno,number";
        DynamicObject userDy = BusinessDataServiceHelper.loadSingle("srm_user", selects,
                new QFilter[]{new QFilter("number", "=", phone)});
        if (Objects.nonNull(userDy)) {
            userDy.set("creditno", code);
            SaveServiceHelper.update(userDy);
        }
    }
}
