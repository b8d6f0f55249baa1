/*
 * Converts SourceItem and OfflineSourceItem to and from a flat JSON object. One of the keys dash,
 * hls, smooth or progressive names the stream, and optional poster, options, title, description,
 * vr, thumbnailTrack, metadata and drm keys follow. Deserialization builds an OfflineSourceItem
 * only when the requested type is exactly OfflineSourceItem. In that case it also reads the
 * drm_key, cache_dir, state_file and restrict_to_offline keys through the static helpers.
 * Serialization writes the same keys, passes DRM configurations through buildDrmJson, and adds the
 * four offline keys for OfflineSourceItem instances. VR, thumbnail, byte array, File and metadata
 * values go through the Gson context, so adapters registered there apply to them.
 */
package com.bitmovin.player.json;

import com.bitmovin.player.config.drm.DRMConfiguration;
import com.bitmovin.player.config.drm.WidevineConfiguration;
import com.bitmovin.player.config.media.AdaptiveSource;
import com.bitmovin.player.config.media.DASHSource;
import com.bitmovin.player.config.media.HLSSource;
import com.bitmovin.player.config.media.MediaSource;
import com.bitmovin.player.config.media.ProgressiveSource;
import com.bitmovin.player.config.media.SmoothSource;
import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.config.track.ThumbnailTrack;
import com.bitmovin.player.config.vr.VRConfiguration;
import com.bitmovin.player.config.vr.VRContentType;
import com.bitmovin.player.offline.OfflineFileUtils;
import com.bitmovin.player.offline.OfflineSourceItem;

import com.google.android.exoplayer2.C;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SourceItemAdapter implements JsonSerializer<SourceItem>, JsonDeserializer<SourceItem> {

  /**
   * Any of the four offline keys that is absent becomes null, or false for restrict_to_offline,
   * before the item is constructed.
   */
  private static OfflineSourceItem createOfflineSourceItem(JsonDeserializationContext context, JsonObject obj, MediaSource... sources) {
    byte[] drmData = loadDrmKey(context, obj);
    File cacheRoot = loadCacheDir(context, obj);
    File trackStateFile = loadStateFile(context, obj);
    boolean offlineOnly = restrictToOffline(obj);
    OfflineSourceItem item;
    // A single source goes to the adaptive or progressive constructor by its runtime class.
    // Several sources go to the list constructor.
    if (sources.length == 1) {
      if (sources[0] instanceof AdaptiveSource) {
        item =
            new OfflineSourceItem((AdaptiveSource) sources[0], drmData, cacheRoot, trackStateFile, offlineOnly);
      } else if (sources[0] instanceof ProgressiveSource) {
        item =
            new OfflineSourceItem((ProgressiveSource) sources[0], drmData, cacheRoot, trackStateFile, offlineOnly);
      } else {
        // A lone source that is neither adaptive nor progressive raises IllegalArgumentException,
        // not JsonParseException.
        throw new IllegalArgumentException("Not supported SourceType");
      }
    } else {
      item = new OfflineSourceItem(toProgressiveSources(sources), drmData, cacheRoot, trackStateFile, offlineOnly);
    }
    return item;
  }

  /**
   * Each element is cast to ProgressiveSource. In this file only the progressive branch passes
   * more than one source, and every source it passes is progressive.
   */
  private static List<ProgressiveSource> toProgressiveSources(MediaSource... sources) {
    List<ProgressiveSource> progressiveSources = new ArrayList<>();
    for (int i = 0; i < sources.length; i++) {
      progressiveSources.add((ProgressiveSource) sources[i]);
    }
    return progressiveSources;
  }

  private static boolean restrictToOffline(JsonObject obj) {
    // A missing key means false. A present key must hold a boolean primitive.
    return obj.has("restrict_to_offline") && obj.getAsJsonPrimitive("restrict_to_offline").getAsBoolean();
  }

  private static byte[] loadDrmKey(JsonDeserializationContext context, JsonObject obj) {
    // The key is parsed as a byte array through the context, so it follows whatever byte[]
    // encoding that Gson uses, and it is written back the same way in serialize.
    return obj.has("drm_key") ? context.deserialize(obj.get("drm_key"), byte[].class) : null;
  }

  private static File loadCacheDir(JsonDeserializationContext context, JsonObject obj) {
    // The File is rebuilt through the context, the same way serialize writes it.
    return obj.has("cache_dir") ? context.deserialize(obj.get("cache_dir"), File.class) : null;
  }

  private static File loadStateFile(JsonDeserializationContext context, JsonObject obj) {
    return obj.has("state_file") ? context.deserialize(obj.get("state_file"), File.class) : null;
  }

  @Override
  public SourceItem deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
    JsonObject obj = json.getAsJsonObject();
    SourceItem sourceItem;

    // The keys are tested in a fixed order, so an object holding both dash and hls is read as DASH
    // and the hls value is ignored.
    if (obj.has("dash")) {
      DASHSource source = new DASHSource(obj.getAsJsonPrimitive("dash").getAsString());
      // This is an exact class comparison. Any other requested type, including SourceItem, yields
      // a plain SourceItem.
      if (type.equals(OfflineSourceItem.class)) {
        sourceItem = createOfflineSourceItem(context, obj, source);
      } else {
        sourceItem = new SourceItem(source);
      }
    } else if (obj.has("hls")) {
      HLSSource source = new HLSSource(obj.getAsJsonPrimitive("hls").getAsString());
      if (type.equals(OfflineSourceItem.class)) {
        sourceItem = createOfflineSourceItem(context, obj, source);
      } else {
        sourceItem = new SourceItem(source);
      }
    } else if (obj.has("smooth")) {
      SmoothSource source = new SmoothSource(obj.getAsJsonPrimitive("smooth").getAsString());
      if (type.equals(OfflineSourceItem.class)) {
        sourceItem = createOfflineSourceItem(context, obj, source);
      } else {
        sourceItem = new SourceItem(source);
      }
    } else if (obj.has("progressive")) {
      JsonElement progressiveJson = obj.get("progressive");
      List<ProgressiveSource> progressiveSources = new ArrayList<>();
      // Two shapes are accepted. "progressive":"a.mp4" gives one source, and
      // [{"url":"a.mp4"},{"url":"b.webm"}] gives two, in array order.
      if (progressiveJson.isJsonArray()) {
        for (JsonElement child : progressiveJson.getAsJsonArray()) {
          progressiveSources.add(new ProgressiveSource(child.getAsJsonObject().getAsJsonPrimitive("url").getAsString()));
        }
      } else {
        progressiveSources.add(new ProgressiveSource(progressiveJson.getAsJsonPrimitive().getAsString()));
      }

      if (type.equals(OfflineSourceItem.class)) {
        // The list is turned into an array because createOfflineSourceItem takes varargs. Two or
        // more entries then take its list constructor.
        ProgressiveSource[] sources = progressiveSources.toArray(new ProgressiveSource[progressiveSources.size()]);
        sourceItem = createOfflineSourceItem(context, obj, sources);
      } else {
        sourceItem = new SourceItem(progressiveSources);
      }
    } else {
      throw new JsonParseException("No source is provided");
    }

    // The remaining optional keys apply to offline and plain items alike.
    if (obj.has("poster")) {
      sourceItem.setPosterSource(obj.getAsJsonPrimitive("poster").getAsString());
    }

    // persistentPoster is read only from inside options, matching where serialize writes it.
    if (obj.has("options")) {
      JsonObject options = obj.getAsJsonObject("options");
      if (options.has("persistentPoster")) {
        sourceItem.setPersistentPoster(options.getAsJsonPrimitive("persistentPoster").getAsBoolean());
      }
    }

    if (obj.has("title")) {
      String title = obj.getAsJsonPrimitive("title").getAsString();
      sourceItem.setTitle(title);
    }

    if (obj.has("description")) {
      String description = obj.getAsJsonPrimitive("description").getAsString();
      sourceItem.setDescription(description);
    }

    // A vr value that parses to null leaves the item's VR configuration unchanged.
    if (obj.has("vr")) {
      VRConfiguration vrConfiguration = context.deserialize(obj.get("vr"), VRConfiguration.class);
      if (vrConfiguration != null) {
        sourceItem.setVrConfiguration(vrConfiguration);
      }
    }

    if (obj.has("thumbnailTrack")) {
      ThumbnailTrack thumbnailTrack = context.deserialize(obj.get("thumbnailTrack"), ThumbnailTrack.class);
      sourceItem.setThumbnailTrack(thumbnailTrack);
    }

    if (obj.has("metadata")) {
      Map<String, String> metadata = new HashMap<>();
      // Metadata must be an object whose values are primitives, because each value is read with
      // getAsString.
      Set<Map.Entry<String, JsonElement>> entries = obj.get("metadata").getAsJsonObject().entrySet();
      for (Map.Entry<String, JsonElement> entry : entries) {
        metadata.put(entry.getKey(), entry.getValue().getAsString());
      }
      sourceItem.setMetadata(metadata);
    }

    if (obj.has("drm")) {
      JsonObject drm = obj.getAsJsonObject("drm");

      // Only the widevine entry is read. Other schemes under drm, including playready written by
      // buildDrmJson, are not turned into configurations here.
      if (drm.has("widevine")) {
        JsonObject widevine = drm.getAsJsonObject("widevine");
        String licenseUrl = widevine.getAsJsonPrimitive("LA_URL").getAsString();
        DRMConfiguration drmConfiguration = new WidevineConfiguration(licenseUrl);

        if (widevine.has("headers")) {
          HashMap<String, String> httpHeaders = parseHeaders(widevine);

          drmConfiguration.setHttpHeaders(httpHeaders);
        }

        sourceItem.addDRMConfiguration(drmConfiguration);
      }
    }


    return sourceItem;
  }

  /**
   * Reads an array of {"name":..., "value":...} objects. Entries with an empty name are skipped,
   * and a name that repeats keeps its last value.
   */
  private HashMap<String, String> parseHeaders(JsonObject widevine) {
    JsonArray headers = widevine.getAsJsonArray("headers");
    HashMap<String, String> httpHeaders = new HashMap<>();
    for (JsonElement element : headers) {
      JsonObject headerObject = element.getAsJsonObject();
      String name = headerObject.getAsJsonPrimitive("name").getAsString();
      String value = headerObject.getAsJsonPrimitive("value").getAsString();
      if (name == null || name.isEmpty() || value == null) {
        continue;
      }
      httpHeaders.put(name, value);
    }
    return httpHeaders;
  }

  @Override
  public JsonElement serialize(SourceItem item, Type type, JsonSerializationContext context) {
    JsonObject obj = new JsonObject();

    // Only the URL of the item's own source type is written, and a null URL writes no source key.
    switch (item.getType()) {
      case DASH:
        String dash = item.getDashSource().getUrl();
        if (dash != null) {
          obj.addProperty("dash", dash);
        }
        break;
      case HLS:
        String hls = item.getHlsSource().getUrl();
        if (hls != null) {
          obj.addProperty("hls", hls);
        }
        break;
      case SMOOTH:
        String smooth = item.getSmoothSource().getUrl();
        if (smooth != null) {
          obj.addProperty("smooth", smooth);
        }
        break;
      case PROGRESSIVE:
        List<ProgressiveSource> progressiveSources = item.getProgressiveSources();
        // More than one source is written as an array of {"url"} objects, exactly one as a plain
        // string, and none as no key at all. These match the two input shapes that deserialize
        // accepts.
        if (progressiveSources.size() > 1) {
          JsonArray array = new JsonArray();
          for (ProgressiveSource source : progressiveSources) {
            JsonObject progressive = new JsonObject();
            progressive.addProperty("url", source.getUrl());
            array.add(progressive);
          }

          obj.add("progressive", array);
        } else if (progressiveSources.size() == 1) {
          obj.addProperty("progressive", progressiveSources.get(0).getUrl());
        }
        break;
    }


    // The options object, with persistentPoster always included, is written only when a poster URL
    // exists.
    if (item.getPosterSource() != null && item.getPosterSource().getUrl() != null) {
      obj.addProperty("poster", item.getPosterSource().getUrl());

      JsonObject options = new JsonObject();
      options.addProperty("persistentPoster", item.isPosterPersistent());
      obj.add("options", options);
    }

    if (item.getTitle() != null) {
      obj.addProperty("title", item.getTitle());
    }

    if (item.getDescription() != null) {
      obj.addProperty("description", item.getDescription());
    }

    ThumbnailTrack thumbnailTrack = item.getThumbnailTrack();
    if (thumbnailTrack != null) {
      obj.add("thumbnailTrack", context.serialize(thumbnailTrack));
    }

    List<DRMConfiguration> drmConfigurations = item.getDrmConfigurations();
    // The drm key is added only when the item has at least one DRM configuration.
    if (drmConfigurations.size() > 0) {
      obj.add("drm", buildDrmJson(drmConfigurations));
    }

    boolean hasVrConfig = item.getVrConfiguration() != null;
    // VR is written only when a configuration exists and its content type is not NONE.
    if (hasVrConfig && item.getVrConfiguration().getVrContentType() != VRContentType.NONE) {
      obj.add("vr", context.serialize(item.getVrConfiguration()));
    }

    if (item.getMetadata() != null) {
      obj.add("metadata", context.serialize(item.getMetadata()));
    }

    if (item instanceof OfflineSourceItem) {
      OfflineSourceItem offlineSourceItem = (OfflineSourceItem) item;

      byte[] drmId = offlineSourceItem.getDrmId();
      // The cache directory and state file are resolved through OfflineFileUtils rather than read
      // straight from the item. They come back through cache_dir and state_file on deserialize.
      File cacheRoot = OfflineFileUtils.getCacheDirectory(offlineSourceItem);
      File trackStateFile = OfflineFileUtils.getTrackStateFile(offlineSourceItem);
      boolean offlineOnly = offlineSourceItem.isRestrictToOffline();

      obj.add("drm_key", context.serialize(drmId));
      obj.add("cache_dir", context.serialize(cacheRoot));
      obj.add("state_file", context.serialize(trackStateFile));
      obj.add("restrict_to_offline", context.serialize(offlineOnly));
    }


    return obj;
  }

  /**
   * Builds an object keyed by scheme name, for example
   * {"widevine":{"LA_URL":"...","headers":[...]}}. Configurations with an unknown UUID or no
   * license URL are left out. Two configurations with the same scheme leave only the later one,
   * because JsonObject.add replaces an existing key.
   */
  private JsonObject buildDrmJson(List<DRMConfiguration> drmConfigurations) {
    JsonObject drmJson = new JsonObject();

    for (DRMConfiguration drmConfigurationEntry : drmConfigurations) {
      String drmScheme = null;
      // UUIDs are compared by value, so only configurations holding a UUID equal to one of
      // these constants get a scheme. Others are skipped.
      if (WidevineConfiguration.UUID.equals(drmConfigurationEntry.getUuid())) {
        drmScheme = "widevine";
      }
      if (C.PLAYREADY_UUID.equals(drmConfigurationEntry.getUuid())) {
        drmScheme = "playready";
      }

      if (drmScheme == null) {
        continue;
      }

      if (drmConfigurationEntry.getLicenseUrl() == null) {
        continue;
      }

      JsonObject drmObject = new JsonObject();
      drmObject.addProperty("LA_URL", drmConfigurationEntry.getLicenseUrl());

      Map<String, String> drmConfigHeaders = drmConfigurationEntry.getHttpHeaders();
      // Headers use the same name/value array layout that parseHeaders reads, and are omitted when
      // the map is null or empty.
      if (drmConfigHeaders != null && drmConfigHeaders.size() > 0) {
        JsonArray configHeaders = new JsonArray();

        for (Map.Entry<String, String> kvp : drmConfigHeaders.entrySet()) {
          JsonObject headerObj = new JsonObject();
          headerObj.addProperty("name", kvp.getKey());
          headerObj.addProperty("value", kvp.getValue());
          configHeaders.add(headerObj);
        }

        drmObject.add("headers", configHeaders);
      }

      drmJson.add(drmScheme, drmObject);
    }

    return drmJson;
  }
}
