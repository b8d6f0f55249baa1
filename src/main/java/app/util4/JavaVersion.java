package app.util4;

public final class JavaVersion {
  // Java major version of the running VM, detected once at class initialization.
  public static final int majorVersion = detectMajorVersion();

  public static int detectMajorVersion() {
    return parseMajorVersion(System.getProperty("java.version"));
  }

  // Parses the run of digits at the start of the string.
  public static int parseLeadingDigits(String version) {
    try {
      StringBuilder numberBuffer = new StringBuilder();
      for (int i = 0; i < version.length(); ++i) {
        char c = version.charAt(i);
        if (!Character.isDigit(c)) {
          break;
        }
        numberBuffer.append(c);
      }
      // An empty digit run or one too long for an int makes parseInt throw, which gives -1.
      return Integer.parseInt(numberBuffer.toString());
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  public static boolean isJava9OrLater() {
    return majorVersion >= 9;
  }

  // Parses a dotted version; legacy "1.x" versions yield x.
  public static int parseDottedVersion(String version) {
    try {
      // The limit of 3 leaves any third segment unparsed, so "1.8.0_292" gives 8 and "11.0.2"
      // gives 11.
      String[] parts = version.split("[._]", 3);
      int first = Integer.parseInt(parts[0]);
      return (first == 1 && parts.length > 1) ? Integer.parseInt(parts[1]) : first;
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  // Parses a version string for its major version number, falling back to 6.
  public static int parseMajorVersion(String version) {
    int result = parseDottedVersion(version);
    // Dotted parsing runs first so that "1.8" yields 8 rather than 1; a form such as "17-ea" fails
    // it and falls back to leading digits, giving 17.
    if (result == -1) result = parseLeadingDigits(version);
    if (result == -1) result = 6;
    return result;
  }
}
