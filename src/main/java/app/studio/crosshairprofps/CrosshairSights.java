/*
 * Maps each crosshair id to a drawable resource through one shared, fixed array.
 */
package app.studio.crosshairprofps;

import gfxe.crosshairpro.aimfps.R;

public final class CrosshairSights {

   public static final CrosshairSights INSTANCE = new CrosshairSights();
   /**
    * The array index is the crosshair id that SightSelectListener stores. Its 26 entries make ids
    * 0 to 25 valid, and id 0 (the stored default) gives chr_1.
    */
   private static final int[] sightIds = new int[]{R.drawable.chr_1, R.drawable.chr_2, R.drawable.chr_3, R.drawable.chr_4, R.drawable.chr_5, R.drawable.chr_6, R.drawable.chr_7, R.drawable.chr_8, R.drawable.chr_9, R.drawable.chr_10, R.drawable.chr_11, R.drawable.chr_12, R.drawable.chr_13, R.drawable.chr_14, R.drawable.chr_15, R.drawable.chr_16, R.drawable.chr_17, R.drawable.chr_18, R.drawable.chr_19, R.drawable.chr_20, R.drawable.chr_21, R.drawable.chr_22, R.drawable.chr_23, R.drawable.chr_24, R.drawable.chr_25, R.drawable.chr_26};


   private CrosshairSights() {
   }

   public static final int[] getSightIds() {
      // Returns the shared array itself, not a copy, so any write into it changes the lookup for
      // every caller.
      return sightIds;
   }
}
