/*
 * Gives message-sending subclasses the steps for addressing a bill's creator. They collect creator
 * ids from the bills, keep only enabled users among them, and build a parameter map whose userIds
 * and bizDataId keys are the ones MessageUtil.sendMessage reads. Title, content and other keys
 * have to be added by the caller.
 */
package kd.scm.common.operation.message.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 供应商回复后给单据创建人发送消息的基类
 */
public abstract class AbstractPurRelSubSendMsgService {

    /**
     * 单据创建人ID
     */
    protected List<Long> getBillCreators(List<DynamicObject> bills) {
        // The result holds one id per bill in bill order; duplicate creators are kept.
        List<Long> creators = new ArrayList<>(bills.size());
        for (DynamicObject bill : bills) {
            creators.add(bill.getLong("creator.id"));
        }
        return creators;
    }

    /**
     * 仅保留已启用的用户
     */
    protected Set<Long> filterUnableUser(List<Long> userIds) {
        Set<Long> enabled = new HashSet<>();
        // Only id and enable are loaded. Ids with no bos_user record drop out, and the returned
        // set removes duplicates.
        for (DynamicObject user : BusinessDataServiceHelper.load("bos_user", "id,enable",
                new QFilter[] { new QFilter("id", "in", userIds) })) {
            // Only an enable value of exactly "1" counts. Any other value, including null,
            // excludes the user.
            if ("1".equals(user.getString("enable"))) {
                enabled.add(user.getLong("id"));
            }
        }
        return enabled;
    }

    /**
     * 以单据创建人为接收人的消息参数
     */
    protected Map<String, Object> toCreatorMap(DynamicObject bill) {
        // The map holds a single recipient, the bill's creator, together with the bill's pk as
        // bizDataId.
        Map<String, Object> param = new HashMap<>(16);
        List<Long> userIds = new ArrayList<>(1);
        userIds.add(bill.getLong("creator.id"));
        param.put("userIds", userIds);
        param.put("bizDataId", bill.getPkValue());
        return param;
    }
}
