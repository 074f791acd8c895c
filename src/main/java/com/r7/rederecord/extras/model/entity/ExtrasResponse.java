/*
 * Gson root for the extras payload: the JSON array under the "itens" key becomes the item list,
 * which stays null when the key is absent.
 */
package com.r7.rederecord.extras.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ExtrasResponse implements Serializable {

    @SerializedName("itens")
    private List<ExtraItem> items;

    public List<ExtraItem> getItems() {
        return items;
    }

    public void setItems(List<ExtraItem> items) {
        this.items = items;
    }
}
