// Stand-in for the Google Mobile Ads SDK, which no registry here serves and which is not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

   private MobileAds() {
   }

   /** The real SDK starts its ad service here; the stand-in has none to start. */
   public static void initialize(Context context, String applicationId) {
   }
}
