package com.r7.rederecord.commom.rest;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads every type through its usual adapter, but first unwraps an answer sent as
 * {"data": {...}}, so the same entity classes read both the bare and the wrapped form.
 */
public class ItemTypeAdapterFactory implements TypeAdapterFactory {

	private static final String DATA = "data";

	@Override
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
		final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

		return new TypeAdapter<T>() {
			@Override
			public void write(JsonWriter out, T value) throws IOException {
				delegate.write(out, value);
			}

			@Override
			public T read(JsonReader in) throws IOException {
				JsonElement element = elementAdapter.read(in);
				if (element.isJsonObject()) {
					JsonObject object = element.getAsJsonObject();
					if (object.size() == 1 && object.has(DATA) && object.get(DATA).isJsonObject()) {
						element = object.get(DATA);
					}
				}
				return delegate.fromJsonTree(element);
			}
		}.nullSafe();
	}
}
