/*
 * Holds the fields shared by answers: status and message, which are only readable, and code and
 * msg, which can also be set. Being Serializable, it and its subclasses can go through Java
 * serialization.
 */
package com.obraro.common.model;

import java.io.Serializable;

/**
 * The envelope every answer shares: status and message, and code and msg.
 */
public class ObraroModel implements Serializable {

    private String status;
    private String message;
    private String code;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
