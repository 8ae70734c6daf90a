package com.app.jiaxiaotong.model;

/**
 * GET /token 的回答：接受时 code 为空并带令牌
 */
public class LoginModel extends BaseModel {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
