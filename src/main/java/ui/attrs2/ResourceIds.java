/*
 * Holds four resource ids in an array, with ITEM_0 to ITEM_3 giving their positions.
 */
package ui.attrs2;

public final class ResourceIds {
   public static final int ITEM_0 = 0;
   public static final int ITEM_1 = 1;
   public static final int ITEM_2 = 2;
   public static final int ITEM_3 = 3;
   /**
    * ITEM_n indexes this array, so ITEM_IDS[ITEM_2] is its third entry.
    */
   public static final int[] ITEM_IDS = {2130968894, 2130968895, 2130968896, 2130968897};
}
