/*
 * Plain holder of an id, a timestamp and an info string, with getters and setters only; id stays 0
 * unless setId is called, since neither constructor sets it.
 */
package com.pelritec.sdk.model;

public class PelriTecBean {

    private int id;
    private String timestamp;
    private String info;

    public PelriTecBean() {

    }

    public PelriTecBean(String timestamp, String info) {
        this.info = info;
        this.timestamp = timestamp;
    }

    public int getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
