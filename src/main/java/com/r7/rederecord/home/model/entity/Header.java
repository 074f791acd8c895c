package com.r7.rederecord.home.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Header image of one home tab, as listed by the headers snippet ("itens").
 * Equality uses the key alone, so a probe built with new Header(key) finds the tab's entry.
 */
public class Header implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("header_id")
    private String key;

    @SerializedName("image")
    private String image;

    public Header(String key) {
        this.key = key;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Header))
            return false;
        Header other = (Header) obj;
        return key == null ? other.key == null : key.equals(other.key);
    }
}
