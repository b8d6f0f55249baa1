/*
 * Reads a cast message envelope of the form {"type": n, "data": {...}} into a CastMessage. The
 * integer type picks the payload class, and the Gson context parses the payload, so any adapter
 * registered for that class takes part.
 */
package com.bitmovin.player.json;

import com.bitmovin.player.cast.PlayerState;
import com.bitmovin.player.cast.data.message.CastEventData;
import com.bitmovin.player.cast.data.message.CastMessage;
import com.bitmovin.player.cast.data.message.CastMethodCallback;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class CastCallbackAdapter implements JsonDeserializer<CastMessage> {
  @Override
  public CastMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    JsonObject obj = json.getAsJsonObject();
    // Both the type and data keys are checked before the switch, so a message missing either is
    // rejected whatever its type.
    if (!obj.has("type")) {
      throw new JsonParseException("Could not find type");
    }
    int messageType = obj.get("type").getAsInt();

    JsonElement dataJson;
    Class cls;

    if (!obj.has("data")) {
      throw new JsonParseException("Could not find data");
    }

    // 0: player state, 1: event data, 2: method callback
    switch (messageType) {
      case 0:
        dataJson = obj.get("data");
        cls = PlayerState.class;
        break;
      case 1:
        dataJson = obj.get("data");
        cls = CastEventData.class;
        break;
      case 2:
        dataJson = obj.get("data");
        cls = CastMethodCallback.class;
        break;
      // Any type other than 0, 1 or 2 is rejected, for example {"type": 3, "data": {}}.
      default:
        throw new JsonParseException("Invalid message type");
    }
    Object data = context.deserialize(dataJson, cls);
    // A JSON null payload deserializes to null and is rejected here rather than producing a
    // CastMessage with no data.
    if (data == null) {
      throw new JsonParseException("Invalid message data");
    }
    return new CastMessage(messageType, data);
  }
}
