/*
 * Maps a SourceConfiguration to a single JSON source object and back. Deserialization parses the
 * whole element as one SourceItem through the context and wraps it. Serialization writes only the
 * first source item, so any further items are not written.
 */
package com.bitmovin.player.json;

import com.bitmovin.player.config.media.SourceConfiguration;
import com.bitmovin.player.config.media.SourceItem;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class SourceConfigurationAdapter implements JsonSerializer<SourceConfiguration>, JsonDeserializer<SourceConfiguration> {
  @Override
  public SourceConfiguration deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    SourceConfiguration sourceConfiguration = new SourceConfiguration();
    SourceItem sourceItem = context.deserialize(json, SourceItem.class);
    // A null item leaves the configuration empty rather than failing.
    if (sourceItem != null) {
      sourceConfiguration.addSourceItem(sourceItem);
    }

    return sourceConfiguration;
  }

  @Override
  public JsonElement serialize(SourceConfiguration sourceConfiguration, Type type, JsonSerializationContext context) {
    SourceItem firstSourceItem = sourceConfiguration.getFirstSourceItem();
    // A configuration with no items produces no JSON element.
    if (firstSourceItem == null) {
      return null;
    }
    return context.serialize(firstSourceItem, SourceItem.class);
  }
}
