/*
 * Asks the server for the hotline number using only the session token header and the property's
 * default request method. The reply arrives through execute, parsed as a StringModel.
 */
package com.app.jiaxiaotong.controller;

import android.content.Context;

import com.app.jiaxiaotong.model.StringModel;
import com.obraro.common.callback.CallBack;
import com.obraro.common.http.HttpHead;
import com.obraro.common.http.property.DefaultHttpProperty;

import java.util.List;

public class SettingController extends Controller {

    public static void hotLineTel(Context context, String token,CallBack callBack) {

        DefaultHttpProperty property = new DefaultHttpProperty(context, "http://203.0.113.10:7890/open/api/mobiles/hotline");
        List<HttpHead> heads = property.getHeads();
        heads.add(new HttpHead("token", token));

        execute(property, StringModel.class, callBack);
    }
}
