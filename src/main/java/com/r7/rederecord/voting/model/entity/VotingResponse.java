/*
 * Wraps the voting items read from the JSON key "itens"; the list stays null when the key is
 * absent, which showVotingMenu checks for.
 */
package com.r7.rederecord.voting.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VotingResponse implements Serializable {

    @SerializedName("itens")
    private List<Voting> itens;

    public List<Voting> getItens() {
        return itens;
    }

    public void setItens(List<Voting> itens) {
        this.itens = itens;
    }
}
