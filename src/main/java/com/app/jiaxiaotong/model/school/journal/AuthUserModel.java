package com.app.jiaxiaotong.model.school.journal;

import java.io.Serializable;
import java.util.List;

/**
 * A user of a class with the authorities granted to him there.
 */
public class AuthUserModel implements Serializable {
    private String id;
    private String uid;
    private String cn;
    private List<String> userAuthoritys;
    // chosen in the role user list, not sent by the server
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getCn() {
        return cn;
    }

    public List<String> getUserAuthoritys() {
        return userAuthoritys;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
