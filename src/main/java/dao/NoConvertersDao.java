package dao;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

/**
 * Declares no queries of its own and reports that no type converters are needed.
 */
public final class NoConvertersDao extends PlaceholderDao {
  // This DAO needs no type converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
