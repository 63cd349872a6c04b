package com.zalridor.yiduo.entity;

/**
 * 一个活动：与ActiveShareBean字段相同（推送传入或从活动列表中查出）
 */
public class Json_OneActive extends ActiveShareBean{
	
	@Override
	public String toString() {
		return "Json_OneActive [index=" + getIndex() + ", jumpUrl=" + getJumpUrl()
				+ ", title=" + getTitle() + ", activeId=" + getActiveId()
				+ ", describe=" + getDescribe() + ", coverImg=" + getCoverImg()
				+ ", url=" + getUrl() + ", startTime=" + getStartTime()
				+ ", endTime=" + getEndTime() + ", specialNote=" + getSpecialNote()
				+ ", flag=" + getFlag() + ", agentName=" + getAgentName()
				+ ", logo=" + getLogo() + ", OrderMoney=" + getOrderMoney()
				+ ", activeMoney=" + getActiveMoney() + ", redflag=" + getRedflag() + "]";
	}
}
