/*
 * Holds the customer-service phone, two URL strings and a tip text, together with a SystemMap of
 * grouped SystemTypeBean lists.
 */
package cn.com.obdarix.tx.factory.user;

import java.io.Serializable;

public class SystemListBean implements Serializable {
	public String customerServiceTelephone;// 客服电话
	public String signRuleDescriptionUrl;
	public String userGuideUrl;

	public String scoreUpdateTips;// 底部提示
	public SystemMap map;
}
