/*
 * Retrieves pushed messages for one user. The token and user id go out as headers, with the id
 * under the name uid, and the shared execute helper parses the reply into PushMsgModel for the
 * callback.
 */
package com.app.jiaxiaotong.controller;

import android.content.Context;

import com.app.jiaxiaotong.model.PushMsgModel;
import com.obraro.common.callback.CallBack;
import com.obraro.common.http.HttpHead;
import com.obraro.common.http.property.DefaultHttpProperty;

import java.util.List;

public class PushController extends Controller {
    public static void pushMsg(Context context, String token, String userId, CallBack callBack) {

        DefaultHttpProperty property = new DefaultHttpProperty(context, "http://203.0.113.10:7890/open/api/mobiles/pushedmsg");
        List<HttpHead> heads = property.getHeads();
        heads.add(new HttpHead("token", token));
        heads.add(new HttpHead("uid", userId));
        execute(property, PushMsgModel.class, callBack);
    }
}
