/*
 * Stand-in for SQLCipher's native library (libsqlcipher), which is built for Android devices only.
 * The app loads it by name before opening its database; on the JVM host this empty library is what
 * loads, and the Java stand-in classes beside it (stubs/sqlcipher/java) open the database with the
 * framework's SQLite.
 */
int sqlcipher_stand_in(void) { return 0; }
