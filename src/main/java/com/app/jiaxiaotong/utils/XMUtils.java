/*
 * Registers or removes the stored user's uid as the push alias through MiPushClient. Both methods
 * read the saved user info first and do nothing when none is stored. The null third argument is
 * passed to MiPushClient as is.
 */
package com.app.jiaxiaotong.utils;

import android.content.Context;

import com.app.jiaxiaotong.UserInfoKeeper;
import com.app.jiaxiaotong.model.UserModel;
import com.xiaomi.mipush.sdk.MiPushClient;

public class XMUtils {
    public static void setXMAlias(Context mContext){
        //小米推送（设置用户标识）
        UserModel userModel = UserInfoKeeper.readUserInfo(mContext);
        if(userModel != null) {
            String alias = userModel.getUid();
            MiPushClient.setAlias(mContext, alias, null);
        }
    }

    public static void unSetXMAlias(Context mContext){
        //小米推送（取消用户标识）
        UserModel userModel = UserInfoKeeper.readUserInfo(mContext);
        if(userModel != null) {
            String alias = userModel.getUid();
            // Uses the uid stored at this moment. If the saved user changed after setXMAlias ran,
            // this targets the newer uid.
            MiPushClient.unsetAlias(mContext, alias, null);
        }
    }
}
