/*
 * Converts ThumbnailTrack to and from {"url", "id", "label", "default"}. On reading, url is
 * required, label defaults to null, default defaults to false, and a missing id is replaced by a
 * random UUID. On writing, all four properties are emitted from the track's getters.
 */
package com.bitmovin.player.json;

import com.bitmovin.player.config.track.ThumbnailTrack;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.UUID;

public class ThumbnailTrackAdapter implements JsonSerializer<ThumbnailTrack>, JsonDeserializer<ThumbnailTrack> {

  @Override
  public ThumbnailTrack deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    JsonObject obj = json.getAsJsonObject();

    // url is read without a has() check, unlike the other keys, so it is required.
    String url = obj.get("url").getAsJsonPrimitive().getAsString();
    String label = obj.has("label") ? obj.getAsJsonPrimitive("label").getAsString() : null;
    String id = obj.has("id") ? obj.getAsJsonPrimitive("id").getAsString() : null;
    boolean isDefault = obj.has("default") && obj.getAsJsonPrimitive("default").getAsBoolean();

    if (id == null) {
      // Each parse of a track without an id gets a new random id, so parsing the same JSON twice
      // gives two different ids. Serializing the track writes the generated id, so later parses
      // keep it.
      id = UUID.randomUUID().toString();
    }

    return new ThumbnailTrack(url, label, id, isDefault);
  }

  @Override
  public JsonElement serialize(ThumbnailTrack src, Type typeOfSrc, JsonSerializationContext context) {
    JsonObject obj = new JsonObject();
    obj.addProperty("url", src.getUrl());
    obj.addProperty("id", src.getId());
    obj.addProperty("label", src.getLabel());
    obj.addProperty("default", src.isDefault());

    return obj;
  }
}
