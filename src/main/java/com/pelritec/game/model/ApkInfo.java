/*
 * Mutable holder for a download entry: a name, a download path and three long values start, end
 * and len, each written and read only through its own setter and getter.
 */
package com.pelritec.game.model;

public class ApkInfo {
    private String name;
    private long start;
    private long end;
    private long len;
    private String downPath;

    public String getDownPath() {
        return this.downPath;
    }

    public long getEnd() {
        return this.end;
    }

    public long getLen() {
        return this.len;
    }

    public String getName() {
        return this.name;
    }

    public long getStart() {
        return this.start;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    /**
     * len is stored exactly as given; setting start or end never recalculates it.
     */
    public void setLen(long len) {
        this.len = len;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStart(long start) {
        this.start = start;
    }
}
