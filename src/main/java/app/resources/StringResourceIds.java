/*
 * Holds two distinct int constants, stringIdA and stringIdB, without behavior.
 */
package app.resources;

public final class StringResourceIds
{
    public static final int stringIdA = 2132148650, stringIdB = 2132148967;
}
