/*
 * Adapts a Gson instance to the Parser interface, turning JSON text into an object of a given Type
 * and an object into JSON text. Reading uses a lenient JsonReader, returns null for empty input,
 * and rejects text left after the first value. Writing emits JSON null for a null value and
 * otherwise serializes by the value's runtime class.
 */
package com.orhanobut.hawk;

import android.text.TextUtils;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.MalformedJsonException;

import gson.Gson;
import gson.JsonNull;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;

import stream.JsonReader;

public final class GsonParser implements Parser {

  private final Gson gson;

  public GsonParser(Gson gson) {
    this.gson = gson;
  }

  @Override public <T> T fromJson(String content, Type type) {

    // TextUtils.isEmpty is true for both null and "", so either returns null without touching
    // Gson.
    if (TextUtils.isEmpty(content)) {
      return null;
    }

    return fromJsonInternal(content, type);
  }

  @Override public String toJson(Object body) {
    return toJsonInternal(body);
  }

  private <T> T fromJsonInternal(String json, Type type) {
    Gson gson = this.gson;
    Object obj = null;
    if (json != null) {
      JsonReader reader = new JsonReader(new StringReader(json));
      boolean isEmpty = true;
      // Leniency applies only while the value is read; the finally block switches it off before
      // the trailing-content check.
      reader.lenient = true;
      try {
        // peek runs before isEmpty is cleared, so an EOFException here means the document was
        // empty and obj stays null. An EOF after reading has begun is rethrown as a syntax error.
        reader.peek();
        isEmpty = false;
        obj = gson.getAdapter(TypeToken.get(type)).read(reader);
      } catch (EOFException e) {
        // an empty document yields null
        if (!isEmpty) {
          throw new JsonSyntaxException(e);
        }
      } catch (IllegalStateException e) {
        throw new JsonSyntaxException(e);
      } catch (IOException e) {
        throw new JsonSyntaxException(e);
      } catch (AssertionError e) {
        throw new AssertionError("AssertionError (GSON 2.8.5): " + e.getMessage(), e);
      } finally {
        reader.lenient = false;
      }
      // The trailing check runs only for a non-null result. Input such as "1 2" read as a number
      // fails here instead of silently dropping the 2.
      if (obj != null) {
        try {
          // 10 is returned once the whole document has been read
          if (reader.peek() != 10) {
            throw new JsonIOException("JSON document was not fully consumed.");
          }
        } catch (MalformedJsonException e) {
          throw new JsonSyntaxException(e);
        } catch (IOException e) {
          throw new JsonIOException(e);
        }
      }
    }
    return (T) obj;
  }

  private String toJsonInternal(Object value) {
    Gson gson = this.gson;
    // A null value is written as the JSON literal null through Gson's own writer.
    if (value == null) {
      JsonNull jsonNull = JsonNull.INSTANCE;
      StringWriter stringWriter = new StringWriter();
      try {
        gson.toJson(jsonNull, gson.newJsonWriter(stringWriter));
      } catch (IOException e) {
        throw new JsonIOException(e);
      }
      return stringWriter.toString();
    }
    // The runtime class is used, so a subclass is written with its own fields rather than those of
    // a declared supertype.
    Class valueClass = value.getClass();
    StringWriter stringWriter = new StringWriter();
    try {
      gson.toJson(value, valueClass, gson.newJsonWriter(stringWriter));
    } catch (IOException e) {
      throw new JsonIOException(e);
    }
    return stringWriter.toString();
  }
}
