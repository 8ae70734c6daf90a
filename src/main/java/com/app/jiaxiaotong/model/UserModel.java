/*
 * User information. The answer of the mobiles request wraps the user in responseData, so read
 * getData() for the user rather than the outer object's own fields.
 */
package com.app.jiaxiaotong.model;

/**
 * 用户信息；GET /open/api/mobiles 的回答把它放在 responseData 里
 */
public class UserModel extends BaseModel {
    private String uid;
    private String cn;
    /** "teacher" 或 "family" */
    private String type;
    private String avatar;
    private UserModel responseData;

    public String getUid() {
        return uid;
    }

    public String getCn() {
        return cn;
    }

    public String getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }

    public UserModel getData() {
        return responseData;
    }
}
