/*
 * Drives MainActivity under Robolectric and checks each settings action against both the visible
 * views and what a new CrosshairPrefs reads back from storage. Helpers launch the activity, drain
 * the main looper, read texts and the resource behind a drawable, and set the shadow
 * ActivityManager's running-service list, which the run/stop title and overlay-update tests depend
 * on. Robolectric gives each test a fresh application with empty preferences, so starting values
 * such as the red colour and zero offsets come from the activity and prefs code, not from setup.
 */
package app.studio.crosshairprofps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import gfxe.crosshairpro.aimfps.R;

import hotchemi.android.rate.AppRate;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

   private final Application app = RuntimeEnvironment.getApplication();

   /**
    * Runs the tasks queued on the main looper, so work the activity posts has taken effect before
    * a test asserts on it.
    */
   private static void idle() {
      shadowOf(Looper.getMainLooper()).idle();
   }

   /**
    * setup() runs create, start, post-create, resume and visible in order, and idle then flushes
    * whatever those callbacks posted.
    */
   private static MainActivity launch() {
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      idle();
      return activity;
   }

   private static String text(MainActivity activity, int id) {
      return ((TextView) activity.findViewById(id)).getText().toString();
   }

   /**
    * Gives the resource id the preview drawable was loaded from, so the chosen sight can be
    * compared with R.drawable entries.
    */
   private static int sightResource(MainActivity activity) {
      return shadowOf(((ImageView) activity.findViewById(ViewIds.view_sight)).getDrawable()).getCreatedFromResId();
   }

   // The saved colour and the preview's tint must both be this colour.
   private void assertColour(MainActivity activity, int colour) {
      assertEquals(colour, new CrosshairPrefs(app).getColor());
      assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP),
            ((ImageView) activity.findViewById(ViewIds.view_color)).getColorFilter());
   }

   /**
    * Makes the shadow ActivityManager report either only OverlayService or no service at all.
    * Robolectric does not list a service as running just because it was started, so tests call
    * this to stand for the real state.
    */
   private void setServiceRunning(boolean running) {
      ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
      info.service = new ComponentName(app, OverlayService.class);
      shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
            .setServices(running ? Collections.singletonList(info) : Collections.emptyList());
   }

   // Opens the colour picker, drags its hue bar to the middle (cyan) and presses the given button.
   private static void pickCyanAndPress(MainActivity activity, int button) {
      activity.findViewById(ViewIds.color_selector).performClick();
      idle();
      AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
      // A touch at half the hue bar's height selects hue 180. With the initial red's full
      // saturation and value, that gives cyan.
      android.view.View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
      long now = SystemClock.uptimeMillis();
      hue.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, hue.getHeight() / 2f, 0));
      picker.getButton(button).performClick();
      idle();
   }

   @Test
   public void showsSavedSettings() {
      CrosshairPrefs saved = new CrosshairPrefs(app);
      saved.setCrosshairId(3);
      saved.setColor(Color.GREEN);
      saved.setScale(15);
      saved.setOffsetX(5);
      saved.setOffsetY(-2);
      MainActivity activity = launch();

      // Saved crosshair id 3 loads chr_4, and the same offset of one holds below, where id 5 loads
      // chr_6.
      assertEquals(R.drawable.chr_4, sightResource(activity));
      assertColour(activity, Color.GREEN);
      // Scale is shown as a share of 30, so 15 / 30 gives 50%.
      assertEquals("50%", text(activity, ViewIds.display_size_num));
      assertEquals(15, ((SeekBar) activity.findViewById(ViewIds.seekbar_resizer)).getProgress());
      assertEquals("5", text(activity, ViewIds.str_offset_x));
      assertEquals("-2", text(activity, ViewIds.str_offset_y));
      assertEquals("Version 2.9", text(activity, ViewIds.text_appver));
   }

   @Test
   public void pickingSightSavesItAndClosesDialog() {
      ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
      MainActivity activity = controller.get();
      idle();
      activity.findViewById(ViewIds.sight_selector).performClick();
      idle();
      // The sight chooser is an appcompat dialog, so it is read through ShadowDialog and not
      // through ShadowAlertDialog.
      androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
      GridView grid = dialog.findViewById(ViewIds.grid_sight);
      assertEquals(26, grid.getCount());

      // Position 5 is saved as id 5, so grid positions and crosshair ids match one to one.
      grid.performItemClick(grid.getChildAt(5), 5, 5);
      assertEquals(5, new CrosshairPrefs(app).getCrosshairId());
      assertEquals(R.drawable.chr_6, sightResource(activity));
      assertFalse(dialog.isShowing());

      // Stopping and restarting checks that the preview still shows the chosen sight after the
      // activity comes back.
      controller.pause().stop().restart().start().resume();
      assertEquals(R.drawable.chr_6, sightResource(activity));
   }

   @Test
   public void colourPickerOkSavesAndTints() {
      MainActivity activity = launch();
      pickCyanAndPress(activity, DialogInterface.BUTTON_POSITIVE);
      assertColour(activity, Color.CYAN);
   }

   @Test
   public void colourPickerCancelChangesNothing() {
      MainActivity activity = launch();
      pickCyanAndPress(activity, DialogInterface.BUTTON_NEGATIVE);
      // Red is the colour a fresh install starts with, so it proves that cancel saved nothing.
      assertColour(activity, Color.RED);
   }

   @Test
   public void resizeShowsPercentOfThirtyAndResetRestoresIt() {
      MainActivity activity = launch();
      SeekBar seekBar = activity.findViewById(ViewIds.seekbar_resizer);
      // The change is saved as the bar moves, with no release or confirm step needed.
      seekBar.setProgress(15);
      assertEquals("50%", text(activity, ViewIds.display_size_num));
      assertEquals(15, new CrosshairPrefs(app).getScale());
      seekBar.setProgress(7);
      // 7 / 30 is 23.3, which is shown as 23%.
      assertEquals("23%", text(activity, ViewIds.display_size_num));

      // Reset returns the bar to 30, which is 100%, and saves that value too.
      activity.findViewById(ViewIds.btn_reset_size).performClick();
      assertEquals("100%", text(activity, ViewIds.display_size_num));
      assertEquals(30, seekBar.getProgress());
      assertEquals(30, new CrosshairPrefs(app).getScale());
   }

   @Test
   public void offsetButtonsMoveByStepAndReset() {
      MainActivity activity = launch();
      // Offsets start at 0 with a step of 1: +1 and then −1 twice gives −1.
      activity.findViewById(ViewIds.btn_x_plus).performClick();
      assertEquals("1", text(activity, ViewIds.str_offset_x));
      activity.findViewById(ViewIds.btn_x_minus).performClick();
      activity.findViewById(ViewIds.btn_x_minus).performClick();
      assertEquals("-1", text(activity, ViewIds.str_offset_x));
      assertEquals(-1, new CrosshairPrefs(app).getOffsetX());

      ((TextView) activity.findViewById(ViewIds.xy_inc)).setText(" 3 ");
      activity.findViewById(ViewIds.btn_y_plus).performClick();
      activity.findViewById(ViewIds.btn_y_plus).performClick();
      activity.findViewById(ViewIds.btn_y_minus).performClick();
      assertEquals("3", text(activity, ViewIds.str_offset_y));
      assertEquals(3, new CrosshairPrefs(app).getOffsetY());

      activity.findViewById(ViewIds.btn_x_reset).performClick();
      activity.findViewById(ViewIds.btn_y_reset).performClick();
      assertEquals("0", text(activity, ViewIds.str_offset_x));
      assertEquals("0", text(activity, ViewIds.str_offset_y));
      CrosshairPrefs saved = new CrosshairPrefs(app);
      assertEquals(0, saved.getOffsetX());
      assertEquals(0, saved.getOffsetY());
   }

   @Test
   public void stepFieldRules() {
      MainActivity activity = launch();
      TextView step = activity.findViewById(ViewIds.xy_inc);
      // Traces OffsetStepInputHandler: empty text keeps 4, "0" gives 1, "-5" is kept as it is, and
      // unparsable "12a" falls back to 1.
      step.setText("4");
      step.setText("");
      assertEquals(4, activity.getXyIncrement());
      step.setText("0");
      assertEquals(1, activity.getXyIncrement());
      step.setText("-5");
      assertEquals(-5, activity.getXyIncrement());
      step.setText("12a");
      assertEquals(1, activity.getXyIncrement());
   }

   @Test
   public void menuStartsAndStopsOverlayAndOpensStorePages() {
      MainActivity activity = launch();
      Menu menu = shadowOf(activity).getOptionsMenu();

      // No service is listed, so the press starts the overlay and the title changes to Stop.
      menu.performIdentifierAction(R.id.action_runstop, 0);
      assertEquals(OverlayService.class.getName(),
            shadowOf(app).getNextStartedService().getComponent().getClassName());
      assertEquals("Stop", menu.findItem(R.id.action_runstop).getTitle());

      // The service must be listed as running before the second press is treated as a stop.
      setServiceRunning(true);
      menu.performIdentifierAction(R.id.action_runstop, 0);
      assertEquals(OverlayService.class.getName(),
            shadowOf(app).getNextStoppedService().getComponent().getClassName());
      assertEquals("Start", menu.findItem(R.id.action_runstop).getTitle());

      // Each store item opens an ACTION_VIEW intent for a store page.
      menu.performIdentifierAction(R.id.menu_rate, 0);
      Intent rate = shadowOf(activity).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, rate.getAction());
      assertEquals("https://play.google.com/store/apps/details?id=gfxe.crosshairpro.aimfps", rate.getDataString());
      menu.performIdentifierAction(R.id.menu_moreapps, 0);
      assertEquals("https://play.google.com/store/apps/dev?id=Example+Developer",
            shadowOf(activity).getNextStartedActivity().getDataString());
   }

   @Test
   public void runStopTitleFollowsServiceState() {
      MainActivity activity = launch();
      setServiceRunning(true);
      // Rebuilding the menu reads the service list again, and idle runs the posted rebuild before
      // the title is checked.
      activity.invalidateOptionsMenu();
      idle();
      assertEquals("Stop", shadowOf(activity).getOptionsMenu().getItem(0).getTitle());
      setServiceRunning(false);
      activity.invalidateOptionsMenu();
      idle();
      assertEquals("Start", shadowOf(activity).getOptionsMenu().getItem(0).getTitle());
   }

   @Test
   public void savedChangeRedrawsRunningOverlay() {
      MainActivity activity = launch();
      // While the overlay is running, a saved scale change sends it an AUPDATE command to redraw.
      setServiceRunning(true);
      ((SeekBar) activity.findViewById(ViewIds.seekbar_resizer)).setProgress(20);
      Intent update = shadowOf(app).getNextStartedService();
      assertEquals("AUPDATE", update.getAction());
      assertEquals(OverlayService.class.getName(), update.getComponent().getClassName());
   }

   @Test
   public void savedChangeStartsNoStoppedOverlay() {
      MainActivity activity = launch();
      ((SeekBar) activity.findViewById(ViewIds.seekbar_resizer)).setProgress(20);
      // With no overlay running, a saved change sends nothing, so saving settings never starts the
      // overlay.
      assertNull(shadowOf(app).getNextStartedService());
   }

   @Test
   public void showsBanner() {
      MainActivity activity = launch();
      assertTrue(activity.findViewById(ViewIds.app_support) instanceof AdView);
      assertTrue(activity.findViewById(ViewIds.app_support).isShown());
   }

   @Test
   public void ratePromptShowsOnceConditionsHold() {
      // AppRate keeps a static singleton across launches. Clearing it makes the next launch read
      // the library's preference file again.
      ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
      launch();
      // A fresh install with no launch history gets no prompt.
      assertNull(ShadowAlertDialog.getLatestAlertDialog());

      ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
      // Writes the library's own file with an install date 3 × 24 × 60 × 60 × 1000 = 259,200,000
      // ms in the past and ten launches, which the test expects to meet the prompt conditions.
      // commit writes the values before the launch.
      app.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit()
            .putLong("android_rate_install_date", System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000)
            .putInt("android_rate_launch_times", 10)
            .commit();
      launch();
      assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
   }
}
