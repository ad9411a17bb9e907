/*
 * Reports that a push message was opened, only when the message asks for click reporting and user
 * info is available; the server's response is ignored.
 */
package com.os.bdauction.bo;

import com.os.bdauction.pojo.UserInfo;
import com.os.bdauction.push.PushMessage;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.os.soft.rad.beans.OSResponse;

public class PushBo {
    public static final String PUSH_ID = "pushId";
    public static final String CELL_PHONE = "cellphone";

    public static void reportClick(PushMessage pushMessage){
        if(pushMessage.isReportClick()){
            UserInfo userInfo = UserInfoBo.getUserInfo();
            // Without user info there is no mobile number to send, so nothing is reported.
            if (userInfo != null) {
                RequestManager.newRequest("reportOpenTime", String.class,
                        new RequestParams().put(CELL_PHONE, userInfo.getMobile()).put(PUSH_ID, pushMessage.getMessageId()),
                        (OSResponse<String> response) -> {});
            }
        }
    }
}
