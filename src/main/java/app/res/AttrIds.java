package app.res;

public final class AttrIds {
  /**
   * These are compile-time constants, so readers inline the values and must be recompiled after an
   * edit.
   */
  public static final int attrFirst = 0x7f01003b;
  public static final int attrSecond = 0x7f01003d;
  public static final int attrThird = 0x7f01003e;
}
