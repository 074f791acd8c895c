/*
 * Holds spelling suggestions; the list starts empty, so getSuggestions returns a non-null list
 * unless setSuggestions is given null.
 */
package com.r7.rederecord.search.model.entity;

import java.util.ArrayList;
import java.util.List;

public class SpellcheckEntity {

    private List<SuggestionEntity> suggestionEntities = new ArrayList<SuggestionEntity>();

    public List<SuggestionEntity> getSuggestions() {
        return suggestionEntities;
    }

    public void setSuggestions(List<SuggestionEntity> suggestionEntities) {
        this.suggestionEntities = suggestionEntities;
    }
}
