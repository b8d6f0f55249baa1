/*
 * Lazily creates a single shared Gson with default settings and no custom adapters registered.
 */
package com.bitmovin.player.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonConverter {

  private static Gson instance;

  public static Gson getInstance() {
    if (instance == null) {
      instance = new GsonBuilder().create();
    }
    return instance;
  }
}
