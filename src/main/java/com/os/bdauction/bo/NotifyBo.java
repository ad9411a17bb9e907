/*
 * Keeps the push settings from the getPushConfig request in a static cache and serves reminder
 * texts from it. The cache changes only when a reply reports Success; failing codes and Volley
 * errors leave it as it was. Until a config is stored, the getters read NotifyConfig.DEFAULT, so
 * they can be called before any load finishes.
 */
package com.os.bdauction.bo;

import com.android.volley.Request;
import com.os.bdauction.enums.RemindType;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.NotifyConfig;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.simpleguava.base.Optional;

public class NotifyBo {
	/** 推送设置 */
	private static Optional<NotifyConfig> notifyConfig = Optional.absent();

	public static final String TAG = NotifyBo.class.getName();

	/**
	 * 获取推送设置
	 */
	public static Request loadNotifyConfig() {
		return RequestManager.newRequest("getPushConfig", NotifyConfig.class,
				new RequestParams(),
				response -> {
					ResultCode code = ResultCode.fromResponse(response);
					if (code == ResultCode.Success) {
						// fromNullable maps a missing object to absent, which sends the getters
						// back to DEFAULT even after an earlier successful load.
						NotifyBo.notifyConfig = Optional.fromNullable(response.getObj());
					}
                },
				error -> {

                });
	}

	/**
	 * 获取竞拍开始提醒推送描述
	 */
	public static CharSequence getAuctionStartRemindNotifyDescription() {
		return notifyConfig.or(NotifyConfig.DEFAULT).getStartReminderContent();
	}

	/**
	 * 获取竞拍结束提醒推送描述
	 */
	public static CharSequence getAuctionFinishRemindNotifyDescription() {
		return notifyConfig.or(NotifyConfig.DEFAULT).getEndReminderContent();
	}

	/**
	 * 根据竞拍提醒类型获取推送描述
	 */
	public static CharSequence getAuctionRemindDescriptionByRemindType(RemindType remindType) {
		// Any type other than StartRemind, including null, gets the finish-reminder text.
		if (remindType == RemindType.StartRemind) {
			return getAuctionStartRemindNotifyDescription();
		} else {
			return getAuctionFinishRemindNotifyDescription();
		}
	}
}
