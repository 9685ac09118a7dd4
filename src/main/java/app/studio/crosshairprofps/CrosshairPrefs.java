package app.studio.crosshairprofps;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

/**
 * Settings are read once, in the constructor. Setters write to SharedPreferences and update the
 * fields, so getters return this instance's latest values. Create a new instance or register a
 * listener to see changes made through other instances.
 */
public final class CrosshairPrefs {

   private int color;
   private int crosshairId;
   private int offsetX;
   private int offsetY;
   private final SharedPreferences prefs;
   private int scale;


   public CrosshairPrefs(Context context) {
      // Uses the default preferences file, which any other code using that file also sees.
      this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
      // Keys must match the setter keys exactly; a mismatched key reads its default every time.
      // Defaults apply only to keys never written.
      this.crosshairId = this.prefs.getInt("crosshair_id", 0);
      // Default scale 30 matches the value ResetSizeListener restores.
      this.scale = this.prefs.getInt("crosshair_scale", 30);
      this.color = this.prefs.getInt("crosshair_color", Color.RED);
      this.offsetX = this.prefs.getInt("crosshair_x", 0);
      this.offsetY = this.prefs.getInt("crosshair_y", 0);
   }

   public final int getColor() {
      return this.color;
   }

   public final int getCrosshairId() {
      return this.crosshairId;
   }

   public final int getOffsetX() {
      return this.offsetX;
   }

   public final int getOffsetY() {
      return this.offsetY;
   }

   public final int getScale() {
      return this.scale;
   }

   /**
    * SharedPreferences keeps only a weak reference to the listener, so the caller must hold its
    * own reference or callbacks can stop.
    */
   public final void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
      this.prefs.registerOnSharedPreferenceChangeListener(listener);
   }

   public final void setColor(int value) {
      // apply() returns at once and writes in the background. The cached field is updated here.
      this.color = value;
      this.prefs.edit().putInt("crosshair_color", value).apply();
   }

   public final void setCrosshairId(int value) {
      this.crosshairId = value;
      this.prefs.edit().putInt("crosshair_id", value).apply();
   }

   public final void setOffsetX(int value) {
      this.offsetX = value;
      this.prefs.edit().putInt("crosshair_x", value).apply();
   }

   public final void setOffsetY(int value) {
      this.offsetY = value;
      this.prefs.edit().putInt("crosshair_y", value).apply();
   }

   public final void setScale(int value) {
      this.scale = value;
      this.prefs.edit().putInt("crosshair_scale", value).apply();
   }

   /**
    * Pair with registerListener using the same listener instance.
    */
   public final void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
      this.prefs.unregisterOnSharedPreferenceChangeListener(listener);
   }
}
