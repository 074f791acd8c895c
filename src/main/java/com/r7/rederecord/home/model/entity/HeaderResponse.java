/*
 * Serializable response wrapper whose Gson-mapped "itens" JSON field holds the list of Header
 * entries, with plain accessors.
 */
package com.r7.rederecord.home.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HeaderResponse implements Serializable {

    @SerializedName("itens")
    private List<Header> itens;

    public List<Header> getItens() {
        return itens;
    }

    public void setItens(final List<Header> itens) {
        this.itens = itens;
    }

}
