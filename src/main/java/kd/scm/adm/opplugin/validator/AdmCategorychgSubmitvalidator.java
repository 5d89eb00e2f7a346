/*
 * Submit validator for category change bills. It rejects a bill when any entry row repeats a
 * category and material pair already held by an adm_categorychg bill of the same organisation and
 * supplier with auditstatus "B". For each bill it loads those bills, builds a set of keys from
 * their entries, then checks its own entries against that set. Any matches produce a single error
 * listing the matched category names, and one query runs per bill.
 */
package kd.scm.adm.opplugin.validator;

import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 工单类型 : 品类变更
 * 节点 ：  提交
 * 描述 ：  同一个供应商不允许重复定义，校验逻辑如下：
 * 采购组织+供应商，同品类或物料，不允许在待审核状态并存，需提示：
 * 已存在未处理（提交审批）品类[XXX]，请等待采购方处理（审批通过/审批驳回）或者撤销该单据后再申请变更。
 */
public class AdmCategorychgSubmitvalidator extends AbstractValidator {
    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        for (ExtendedDataEntity rowDataEntity : dataEntities) {
            Long selectedOrgId = rowDataEntity.getDataEntity().getLong("org.id");
            Long selectedSupId = rowDataEntity.getDataEntity().getLong("supplier.id");
            // A key is the category id followed by the material id as one string. With category 10
            // and material 20 the key is "1020"; with only category 10 it is "10".
            Set<String> categoryIdSet = new HashSet<String>(16);
            // Limited to bills with the same org and supplier ids as the bill being checked and
            // with auditstatus B; the selected fields cover the entry category and material ids
            // and names read below.
            DynamicObject[] dyocol = BusinessDataServiceHelper.load("adm_categorychg",
                    "org,supplier,initiator,entryentity,entryentity.category,entryentity.category.id,entryentity.category.name,entryentity.material,entryentity.material.id",
                    new QFilter[]{new QFilter("org.id", "=", selectedOrgId)
                            .and(new QFilter("supplier.id", "=", selectedSupId))
                            .and(new QFilter("auditstatus", "=", "B"))});
            //已存在记录的品类id
            for (DynamicObject dyo : dyocol) {
                DynamicObjectCollection entryentity = dyo.getDynamicObjectCollection("entryentity");
                for (DynamicObject entrydata : entryentity) {
                    DynamicObject category = entrydata.getDynamicObject("category");
                    DynamicObject material = entrydata.getDynamicObject("material");
                    // A missing category or material adds nothing, so the key is built from
                    // whichever of the two ids is set.
                    StringBuilder categoryAndMaterial = new StringBuilder();
                    if (category != null) {
                        categoryAndMaterial.append(category.getString("id"));
                    }

                    if (material != null) {
                        categoryAndMaterial.append(material.getString("id"));
                    }

                    categoryIdSet.add(categoryAndMaterial.toString());
                }
            }

            DynamicObject rowData = rowDataEntity.getDataEntity();
            DynamicObjectCollection  entryentity=rowData.getDynamicObjectCollection("entryentity");
            //重复的品类名称
            StringBuilder msg=new StringBuilder();
            // ok turns false on the first match and stays false, so one error is raised per bill
            // however many rows match.
            boolean ok=true;
            //遍历entry，如果品类已经存在弹出提示
            for(DynamicObject entryData:entryentity){
                DynamicObject category = entryData.getDynamicObject("category");
                DynamicObject material = entryData.getDynamicObject("material");
                StringBuilder categoryAndMaterial = new StringBuilder();
                if (category != null) {
                    categoryAndMaterial.append(category.getString("id"));
                }

                if (material != null) {
                    categoryAndMaterial.append(material.getString("id"));
                }

                // Example: a pending bill holds key "1020"; a row here with category 10 and
                // material 20 matches, and its category name is appended with a trailing comma.
                if (categoryIdSet.contains(categoryAndMaterial.toString())) {
                    // A row that matches but has no category adds an empty name before its comma.
                    String categoryname = category != null ? category.getString("name") : "";
                    msg.append(categoryname);
                    msg.append(",");
                    ok=false;
                }
            }

            if(!ok){
                // ok being false means at least one comma was appended, so the builder is not
                // empty here; for example, "A,B," becomes "A,B".
                msg.deleteCharAt(msg.length()-1);
                // The %1 in the localized text is replaced by the joined category names.
                this.addErrorMessage(rowDataEntity,
                        ResManager.loadResFormat(ResManager.loadKDString("已存在未处理（提交审批）品类[ %1 ]，请等待采购方处理（审批通过/审批驳回）或者撤销该单据后再申请变更。",
                                "AdmCategorychgSubmitvalidator_1",
                                "scm-adm-opplugin",
                                new Object[0]),
                                "AdmCategorychgSubmitvalidator_1",
                                "scm-adm-opplugin"
                                ,new Object[]{msg.toString()}));
            }
        }
    }
}
