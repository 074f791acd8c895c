/*
 * Gson deserializer that builds a SpellcheckEntity from the object's "suggestions" array.
 * Primitive elements such as plain strings or numbers are dropped, and each remaining element is
 * converted to a SuggestionEntity in array order.
 */
package com.r7.rederecord.search.model.entity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Desserializador customizado de um SpellcheckEntity, que ignora as sugestões
 * primitivas e converte apenas os objetos.
 */
public class SpellcheckDeserialize implements JsonDeserializer<SpellcheckEntity> {

    @Override
    public SpellcheckEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        final List<SuggestionEntity> spellcheckEntitiesList = new ArrayList<>();
        // The input must be a JSON object that holds a "suggestions" array, because this and the
        // loop below do not check its shape.
        JsonArray suggestionsArray = json.getAsJsonObject().getAsJsonArray("suggestions");

        for (JsonElement jsonElement : suggestionsArray) {
            if (jsonElement instanceof JsonPrimitive) {
                System.out.println("nada");
                continue;
            }

            // A new default Gson is used here instead of context, so adapters registered on the
            // calling Gson do not apply to SuggestionEntity.
            SuggestionEntity suggestion = new Gson().fromJson(jsonElement.getAsJsonObject(), SuggestionEntity.class);
            spellcheckEntitiesList.add(suggestion);
        }
        final SpellcheckEntity spellcheckEntity = new SpellcheckEntity();
        spellcheckEntity.setSuggestions(spellcheckEntitiesList);
        return spellcheckEntity;
    }

}
