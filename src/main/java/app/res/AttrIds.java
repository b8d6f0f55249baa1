package app.res;

public final class AttrIds {
  /**
   * These are compile-time constants, so readers inline the values and must be recompiled after an
   * edit.
   */
  public static final int attrFirst = 0x7f01003b;
  public static final int attrSecond = 0x7f01003d;
  public static final int attrThird = 0x7f01003e;
  /** The messaging screen's open and close transition (the platform's cross-fade). */
  public static final int enterAnimation = android.R.anim.fade_in;
  public static final int exitAnimation = android.R.anim.fade_out;
}
