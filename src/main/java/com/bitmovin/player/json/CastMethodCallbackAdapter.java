/*
 * Reads a method callback of the form {"methodCallData": {...}, "returnValue": ...}. The method
 * name inside methodCallData is looked up in CastMethodRegistry.methodCallbacks, and that entry
 * supplies the Java type used to parse returnValue.
 */
package com.bitmovin.player.json;

import com.bitmovin.player.cast.data.message.CastMethodCallback;
import com.bitmovin.player.cast.data.message.CastMethodRegistry;
import com.bitmovin.player.cast.data.message.MethodCallData;
import com.bitmovin.player.cast.data.message.MethodCallbackType;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class CastMethodCallbackAdapter implements JsonDeserializer<CastMethodCallback> {
  @Override
  public CastMethodCallback deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    JsonObject obj = json.getAsJsonObject();
    if (!obj.has("methodCallData")) {
      throw new JsonParseException("Could not find methodCallData");
    }

    MethodCallData methodCallData = context.deserialize(obj.get("methodCallData"), MethodCallData.class);
    // Methods without a registry entry are rejected, so callbacks can only be parsed for methods
    // registered in advance.
    MethodCallbackType methodCallbackType = CastMethodRegistry.methodCallbacks.get(methodCallData.getMethod());

    if (methodCallbackType == null) {
      throw new JsonParseException("Unsupported method callback");
    }

    if (!obj.has("returnValue")) {
      throw new JsonParseException("Could not find returnValue");
    }

    // The return value is parsed with the registered type, so the same returnValue key can hold a
    // different shape for each method.
    return new CastMethodCallback(methodCallData, context.deserialize(obj.get("returnValue"), methodCallbackType.getReturnType()));
  }
}
