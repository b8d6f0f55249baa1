/*
 * Converts RemoteControlConfiguration to and from a flat JSON object. The key
 * receiverStylesheetUrl maps to the stylesheet URL. Every other top-level key is a custom receiver
 * setting whose value is read as a string. Serialization writes the same flat shape.
 */
package com.bitmovin.player.json;

import com.bitmovin.player.config.RemoteControlConfiguration;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RemoteControlConfigurationAdapter
      implements JsonSerializer<RemoteControlConfiguration>,
      JsonDeserializer<RemoteControlConfiguration> {

  @Override
  public RemoteControlConfiguration deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    RemoteControlConfiguration cfg = new RemoteControlConfiguration();
    JsonObject obj = json.getAsJsonObject();

    // The stylesheet key is optional. When it is absent the setter is never called, so the field
    // keeps whatever value the new configuration has by default.
    if (obj.has("receiverStylesheetUrl")) {
      cfg.setReceiverStylesheetUrl(obj.getAsJsonPrimitive("receiverStylesheetUrl").getAsString());
    }

    Map<String, String> customReceiverConfigurationMap = new HashMap<>();
    Set<String> customConfigKeys = obj.keySet();
    // Each remaining key must hold a primitive. For example,
    // {"receiverStylesheetUrl":"a.css","theme":"dark"} sets the stylesheet to a.css and gives the
    // custom map {theme=dark}.
    for (String key : customConfigKeys) {
      if (key.equals("receiverStylesheetUrl")) continue;
      customReceiverConfigurationMap.put(key, obj.getAsJsonPrimitive(key).getAsString());
    }
    // The custom map is set only when it has at least one entry, so an object holding only the
    // stylesheet leaves the custom configuration untouched.
    if (customReceiverConfigurationMap.size() > 0) cfg.setCustomReceiverConfiguration(customReceiverConfigurationMap);

    return cfg;


  }

  @Override
  public JsonElement serialize(RemoteControlConfiguration src, Type typeOfSrc, JsonSerializationContext context) {
    JsonObject obj = new JsonObject();
    if (src.getReceiverStylesheetUrl() != null) {
      obj.addProperty("receiverStylesheetUrl", src.getReceiverStylesheetUrl());
    }
    Map<String, String> configurationMap = src.getCustomReceiverConfiguration();
    // A null custom map still returns the object with the stylesheet added, if there is one.
    if (configurationMap == null) return obj;
    // Custom entries become top-level properties beside the stylesheet key, mirroring the flat
    // layout that deserialize expects.
    for (Map.Entry<String, String> entry : configurationMap.entrySet()) {
      obj.addProperty(entry.getKey(), entry.getValue());
    }
    return obj;
  }

}
