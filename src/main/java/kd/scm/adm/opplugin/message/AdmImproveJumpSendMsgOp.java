/*
 * Notifies the creator of each improvement bill ("adm_improve") that the supplier has replied.
 * Bills are loaded by id and their creators are filtered through filterUnableUser. Each bill with
 * a remaining creator gets one message that names the supplier. The template scene stays the same
 * whatever opKey is.
 */
package kd.scm.adm.opplugin.message;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.scm.common.operation.message.base.AbstractPurRelSubJumpSendMsgService;
import kd.scm.common.util.MessageUtil;

/** 
* @Description 改善单消息发布操作插件 
*/
public class AdmImproveJumpSendMsgOp extends AbstractPurRelSubJumpSendMsgService{

	public void sendmsg(List<Long> billIds, String opKey, String nowEntryType) {

		DynamicObjectCollection billObjs = this.getBillObject(billIds, "adm_improve");
		List<Long> userIds = getBillCreators(billObjs);
		Set<Long> enableUserId = filterUnableUser(userIds);
		// 获取消息接收人，消息续标题，消息内容
		for(DynamicObject obj : billObjs) {
			Map<String, Object> msgParam = this.toCreatorMap(obj);
			String title = ResManager.loadKDString("改善单回复通知", "AdmImproveJumpSendMsgOp_0", "scm-adm-opplugin");
			msgParam.put("title", title);
			
			Object creator = obj.get("creator.id");
			Object name = obj.get("supplier.name");
			// The check uses each bill's creator.id. A filtered-out creator loses the messages for
			// all of that creator's bills, while other creators' bills still send.
			if (!enableUserId.contains(creator)) {
				continue;
			}
			String content = ResManager.loadResFormat(
					ResManager.loadKDString("%1 已回复改善单信息，请您查阅。",
							"AdmImproveJumpSendMsgOp_1", "scm-adm-opplugin"), "AdmImproveJumpSendMsgOp_1",
					"scm-adm-opplugin", name);

			msgParam.put("content", content);
			msgParam.put("entityNumber", "adm_improve");
			msgParam.put("tplScene", "admimprovecomfirm");
			MessageUtil.sendMessage(msgParam,false);
		}
		
	}

}
