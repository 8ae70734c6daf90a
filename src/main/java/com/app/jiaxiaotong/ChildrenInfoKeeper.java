/*
 * Persists a parent's children list and the currently chosen child as JSON strings in the private
 * "children_info" preferences, so both survive restarts. Writers serialize with JsonUtils and
 * commit synchronously. Readers parse the string back: the list through Gson with a TypeToken, the
 * single child through JsonUtils. A null context makes every method a no-op or return null, and
 * writers skip null data, so a stored value is never replaced by nothing. clear wipes both
 * entries; LoginActivity calls it before a new user's children are fetched.
 */
package com.app.jiaxiaotong;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.jiaxiaotong.model.school.ClassParentChildModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obraro.common.utils.JsonUtils;

import java.util.List;

/**
 * 保存家长的孩子列表与当前选中的孩子
 */
public class ChildrenInfoKeeper {
    private static final String PREFERENCES_NAME = "children_info";
    private static final String CHILDREN = "children";
    private static final String CHOICE_CHILD = "choice_child";

    private static SharedPreferences pref(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void writeChildrenInfo(Context context, List<ClassParentChildModel> children) {
        if (context == null || children == null)
            return;
        pref(context).edit().putString(CHILDREN, JsonUtils.toJsonString(children)).commit();
    }

    /**
     * The stored children list, null when nothing is stored.
     */
    public static List<ClassParentChildModel> readChildrenInfo(Context context) {
        if (context == null)
            return null;
        String json = pref(context).getString(CHILDREN, "");
        if (json.length() == 0)
            return null;
        // The TypeToken's anonymous subclass keeps the List element type that erasure would drop,
        // so Gson builds ClassParentChildModel items instead of generic maps.
        return new Gson().fromJson(json, new TypeToken<List<ClassParentChildModel>>() {
        }.getType());
    }

    public static void writeChoiceChild(Context context, ClassParentChildModel child) {
        if (context == null || child == null)
            return;
        pref(context).edit().putString(CHOICE_CHILD, JsonUtils.toJsonString(child)).commit();
    }

    public static ClassParentChildModel readChoiceChild(Context context) {
        if (context == null)
            return null;
        return JsonUtils.readJson2Entity(pref(context).getString(CHOICE_CHILD, ""), ClassParentChildModel.class);
    }

    public static void clear(Context context) {
        if (context == null)
            return;
        pref(context).edit().clear().commit();
    }
}
