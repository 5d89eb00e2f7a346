/*
 * Sends the creator of each sample-notice bill a reply notice that names the supplier. Here the
 * bills come in already loaded as an array, and okkey is not read. Each message is tagged with
 * entity number "adm_samplenotify_in".
 */
package kd.scm.adm.opplugin.message;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.scm.common.operation.message.base.AbstractPurRelSubSendMsgService;
import kd.scm.common.util.MessageUtil;

/** 
* @Description 送样通知子单据回复消息
*/
public class AdmSampleSendMsgOp extends AbstractPurRelSubSendMsgService{
	public void sendMsg(DynamicObject[] objects,String okkey)
	{
		// Creators are collected from all bills and filtered through filterUnableUser once before
		// the loop, so each bill only needs a set lookup.
		List<Long> userIds = getBillCreators(Arrays.asList(objects));
		Set<Long> enableUserId = filterUnableUser(userIds);
		// 获取消息接收人，消息续标题，消息内容
		for(DynamicObject obj : objects) {
			Map<String, Object> msgParam = this.toCreatorMap(obj);
			String title = ResManager.loadKDString("送样通知回复通知", "AdmSampleSendMsgOp_0", "scm-adm-opplugin");
			msgParam.put("title", title);
			
			Object creator = obj.get("creator.id");
			Object name = obj.get("supplier.name");
			if (!enableUserId.contains(creator)) {
				continue;
			}
			String content = ResManager.loadResFormat(
					ResManager.loadKDString("%1 已回复送样通知单信息，请您查阅。",
							"AdmSampleSendMsgOp_1", "scm-adm-opplugin"), "AdmSampleSendMsgOp_1",
					"scm-adm-opplugin", name);

			msgParam.put("content", content);
			msgParam.put("entityNumber", "adm_samplenotify_in");
			msgParam.put("tplScene", "admsamplenotifyinconfirm");
			MessageUtil.sendMessage(msgParam,false);
		}
	}

}
