/*
 * Adds a bill loader to the creator-message base, so subclasses can go from bill ids to bills
 * whose creators they can then look up.
 */
package kd.scm.common.operation.message.base;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 按单据ID加载单据后发送消息的基类
 */
public abstract class AbstractPurRelSubJumpSendMsgService extends AbstractPurRelSubSendMsgService {

    protected DynamicObjectCollection getBillObject(List<Long> billIds, String entity) {
        // The collection is typed from the entity's cached metadata, so rows added to it match
        // that entity.
        DynamicObjectCollection bills = new DynamicObjectCollection(EntityMetadataCache.getDataEntityType(entity), null);
        // Only id, creator and supplier are loaded. Ids with no stored bill are simply absent, so
        // the result can be shorter than billIds.
        bills.addAll(Arrays.asList(BusinessDataServiceHelper.load(entity, "id,creator,supplier",
                new QFilter[] { new QFilter("id", "in", billIds) })));
        return bills;
    }
}
