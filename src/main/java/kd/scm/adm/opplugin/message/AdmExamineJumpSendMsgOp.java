/*
 * Sends a notice to the creator of each supplier assessment bill ("adm_examine") after the
 * supplier has replied to it. The bills are loaded by id and their creators are filtered once
 * through filterUnableUser. Each bill whose creator remains gets one message, and opKey picks its
 * template scene and body text.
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
* @Description 供应商考核回复消息发布操作插件 
*/
public class AdmExamineJumpSendMsgOp extends AbstractPurRelSubJumpSendMsgService{

	/**
	 * When opKey is "reject" or "confirm", tplScene and content are set. Any other key still sends
	 * a message, with only the title and entity number added to what toCreatorMap fills.
	 * nowEntryType is not read here.
	 */
	public void sendmsg(List<Long> billIds, String opKey, String nowEntryType) {

		DynamicObjectCollection billObjs = this.getBillObject(billIds, "adm_examine");
		List<Long> userIds = getBillCreators(billObjs);
		Set<Long> enableUserId = filterUnableUser(userIds);
		// 获取消息接收人，消息续标题，消息内容
		for(DynamicObject obj : billObjs) {
			Map<String, Object> msgParam = this.toCreatorMap(obj);
			String title = ResManager.loadKDString("考核反馈通知", "AdmExamineJumpSendMsgOp_0", "scm-adm-opplugin");
			msgParam.put("title", title);
			msgParam.put("entityNumber", "adm_examine");
			Object creator = obj.get("creator.id");
			Object name = obj.get("supplier.name");
			// The message map is already built at this point, but a bill whose creator is not in
			// the enabled set is skipped and nothing is sent for it.
			if (!enableUserId.contains(creator)) {
				continue;
			}
			if("reject".equals(opKey)) {
				msgParam.put("tplScene", "admExaminereject");
				String content = ResManager.loadResFormat(
						ResManager.loadKDString("%1 已回复考核单信息，回复结果：“打回”请您查阅。",
								"AdmExamineJumpSendMsgOp_1", "scm-adm-opplugin"), "AdmExamineJumpSendMsgOp_1",
						"scm-adm-opplugin", name);
				msgParam.put("content", content);
			}
			if("confirm".equals(opKey)) {
				msgParam.put("tplScene", "admExaminecomfirm");
				String content = ResManager.loadResFormat(
						ResManager.loadKDString("%1 已回复考核单信息，回复结果：“已确认”请您查阅。",
								"AdmExamineJumpSendMsgOp_2", "scm-adm-opplugin"), "AdmExamineJumpSendMsgOp_2",
						"scm-adm-opplugin", name);
				msgParam.put("content", content);
			}
			MessageUtil.sendMessage(msgParam,false);
		}
		
	}

}
