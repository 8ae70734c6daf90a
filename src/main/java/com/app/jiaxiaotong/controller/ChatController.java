/*
 * Fetches one chat user's record. The uid goes into the request path and the session token goes in
 * a header, and the inherited execute helper parses the reply into ChatUserResult for the
 * callback.
 */
package com.app.jiaxiaotong.controller;

import android.content.Context;

import com.app.jiaxiaotong.model.ChatUserResult;
import com.obraro.common.callback.CallBack;
import com.obraro.common.http.HttpHead;
import com.obraro.common.http.property.DefaultHttpProperty;

import java.util.List;

public class ChatController extends Controller{
    public static void chatUserAvatar(Context context, String token, String uid, CallBack callBack){

        DefaultHttpProperty property = new DefaultHttpProperty(context, String.format("http://203.0.113.10:7890/open/api/mobiles/chat/%s", uid));
        List<HttpHead> heads = property.getHeads();
        heads.add(new HttpHead("token", token));
        execute(property,ChatUserResult.class,callBack);
    }
}
