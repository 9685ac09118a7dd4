// Stand-in for the Google Mobile Ads SDK, which no registry here serves and which is not rebuilt:
// a plain banner area that the layout places and that never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

   public AdView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /** The real SDK fetches and shows a banner here; the stand-in has no ad service to ask. */
   public void loadAd(AdRequest request) {
   }
}
