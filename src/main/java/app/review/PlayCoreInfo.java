/*
 * Holds a static map of version numbers keyed by name, filled in when it is read.
 */
package app.review;

import reviewservice.ReviewLogger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class PlayCoreInfo {

  private static final ReviewLogger logger = new ReviewLogger("PlayCoreVersion");

  public static final Map<String, Integer> versions = new HashMap<>();

  private static final Set<String> languages = new HashSet<>(Arrays.asList("native", "unity"));

  /** Returns the accumulated versions in a map. */
  public static synchronized Map<String, Integer> getVersions() {
    // Writes the java entry on every call and returns the shared static map itself, so callers all
    // see one instance.
    versions.put("java", 20002);
    return versions;
  }
}
