package com.android.applibrary.bean;

/**
 * An uploaded photo: p1 is its id on the server, p3 its URL; bytes is the picture itself when the
 * camera screen handed it over.
 */
public class UpImageBean {

    private String p1;
    private String p3;
    /**
     * null unless setBytes was called. The array is held as given, not copied.
     */
    private byte[] bytes;

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getPicId() {
        return p1;
    }

    public String getPicUrl() {
        return p3;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
