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

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public UserModel getData() {
        return responseData;
    }
}
