/*
 * Holds a request header's name and value, set once in the constructor and only read afterwards.
 */
package com.obraro.common.http;

/**
 * One request header: name and value.
 */
public class HttpHead {

    private String name;
    private String value;

    public HttpHead(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
