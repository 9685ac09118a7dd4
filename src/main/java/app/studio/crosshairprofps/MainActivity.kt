/*
 * Main settings screen for a crosshair overlay. onCreate fills the displays with the saved sight,
 * color, size and X/Y offsets, and onStart wires the controls, whose listeners write changes to
 * CrosshairPrefs. The options menu starts or stops OverlayService. While the activity is
 * registered for prefs changes, each change sends a running service an AUPDATE intent so the
 * overlay redraws. Whether the service is running is read from ActivityManager each time, not
 * stored.
 */
package app.studio.crosshairprofps

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

import hotchemi.android.rate.AppRate

import gfxe.crosshairpro.aimfps.R

import yuku.ambilwarna.AmbilWarnaDialog

@SuppressLint("SetTextI18n")
class MainActivity : AppCompatActivity(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Shared with the listener classes, which save settings through it. It is assigned in
     * onCreate, which runs before onStart wires those listeners.
     */
    lateinit var prefs: CrosshairPrefs
    var xyIncrement = 1

    // views already looked up, by id
    private val viewCache = HashMap<Int, View?>()

    fun findCachedViewById(id: Int): View? = viewCache.getOrPut(id) { findViewById<View>(id) }

    // scaling value as a percentage of 30 (integer division before rounding)
    fun toPercent(position: Int): Int {
        // For example, 15 gives 1500 / 30 = 50, and 7 gives 700 / 30 = 23. The round call
        // therefore never changes the already whole result.
        return Math.round((position * 100 / 30).toFloat())
    }

    // UI
    private fun initOffsetControls() {
        // Each offset listener reads the shown offset text, changes it by xyIncrement and saves
        // it, so these text views must already hold integers.
        findViewById<Button>(ViewIds.btn_x_minus).setOnClickListener(OffsetXDecrementListener(this))
        findViewById<Button>(ViewIds.btn_x_plus).setOnClickListener(OffsetXIncrementListener(this))

        findViewById<Button>(ViewIds.btn_y_minus).setOnClickListener(OffsetYDecrementListener(this))
        findViewById<Button>(ViewIds.btn_y_plus).setOnClickListener(OffsetYIncrementListener(this))

        findViewById<Button>(ViewIds.btn_x_reset).setOnClickListener(OffsetXResetListener(this))
        findViewById<Button>(ViewIds.btn_y_reset).setOnClickListener(OffsetYResetListener(this))

        val xyIncEdit    = findViewById<EditText>(ViewIds.xy_inc)
        // Every edit of the step field reaches OffsetStepInputHandler as the trimmed full text.
        bindTextChanges(xyIncEdit, OffsetStepInputHandler(this))
    }

    // UI
    private fun initSizeControls() {
        // SeekBar / resize control
        findViewById<SeekBar>(ViewIds.seekbar_resizer).setOnSeekBarChangeListener(ResizerSeekBarListener(this))

        // reset sight size
        findViewById<ImageButton>(ViewIds.btn_reset_size).setOnClickListener(ResetSizeListener(this))
    }

    // UI
    private fun initSightAndColorPickers() {
        // sight pick
    val builder = AlertDialog.Builder(this)
    builder.setTitle("Choose")

    // The dialog is built before its grid so the same instance can be given to SightSelectListener
    // and to DialogShowListener.
    val pickDialog = builder.create()
        val toPick = layoutInflater.inflate(R.layout.sight_container, null, false)
        // The cells use the same id array that onCreate and onResume index by the saved sight id.
        toPick.findViewById<GridView>(ViewIds.grid_sight).adapter = SightAdapter(this, CrosshairSights.getSightIds())
        toPick.findViewById<GridView>(ViewIds.grid_sight)
            .onItemClickListener = SightSelectListener(this, pickDialog)
        pickDialog.setView(toPick)

        // open the sight picker on click
        findViewById<LinearLayout>(ViewIds.sight_selector).setOnClickListener(
            DialogShowListener(pickDialog)
        )

        // color picker
        val colorListen: AmbilWarnaDialog.OnAmbilWarnaListener = ColorPickListener(
            this
        )
        // The dialog starts from the color saved when onStart runs. Because onStart rebuilds it
        // each time the activity becomes visible, later saves are picked up then.
        val colorPickDialog = AmbilWarnaDialog(this, prefs.getColor(), colorListen)
        // open the color picker on click
        findViewById<LinearLayout>(ViewIds.color_selector).setOnClickListener(
            ColorPickerOpenListener(colorPickDialog)
        )
    }

    // UI
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById call below, or the lookups find nothing.
        setContentView(R.layout.activity_main)
        // get saved prefs
        prefs = CrosshairPrefs(this)
        prefs.registerListener(this)
        // set up ads and load the banner
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")
        val mAdView = findViewById<AdView>(ViewIds.app_support)
        val adRequest = AdRequest.Builder().build()
        mAdView!!.loadAd(adRequest)
        // sight preview
        findViewById<ImageView>(ViewIds.view_sight).setImageResource(
            CrosshairSights.getSightIds()[prefs.getCrosshairId()]
        )
        // set previous color
        findViewById<ImageView>(ViewIds.view_color).setColorFilter(
            prefs.getColor()
        )

        // size display initialize
        findViewById<TextView>(ViewIds.display_size_num).text =
            toPercent(prefs.getScale()).toString() + '%'
        // The seek bar holds the raw scaling value, and the label shows the same value as a
        // percentage of 30.
        findViewById<SeekBar>(ViewIds.seekbar_resizer).progress = prefs.getScale()

        // Offsets are shown as plain integers because the offset listeners parse this text back
        // with toInt.
        findViewById<TextView>(ViewIds.str_offset_x).text = prefs.getOffsetX().toString()
        findViewById<TextView>(ViewIds.str_offset_y).text = prefs.getOffsetY().toString()
        findViewById<TextView>(ViewIds.text_appver).text =
            String.format("Version %s", "2.9")

        val appRater = AppRate.with(this)
        appRater.setInstallDays(2)
        appRater.setLaunchTimes(10)
        appRater.setRemindInterval(2)
        appRater.setShowLaterButton(true)
        appRater.setShowNeverButton(true)
        appRater.monitor()
    }

    // the watcher added by the last onStart, replaced on the next so watchers do not pile up
    private var stepWatcher: TrimmingTextWatcher? = null

    private fun bindTextChanges(editText: EditText, onChange: (String) -> Unit) {
        editText.removeTextChangedListener(stepWatcher)
        stepWatcher = TrimmingTextWatcher(onChange)
        editText.addTextChangedListener(stepWatcher)
    }


    // creates the options menu
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    // handles options menu clicks
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val svcIntent = Intent(this, OverlayService::class.java)
        when (item.itemId) {
            // The title is set at once from the state before the click, and onPrepareOptionsMenu
            // later recomputes it from the live service state.
            R.id.action_runstop -> when {
                isServiceRunning(OverlayService::class.java) -> {
                    stopService(svcIntent)
                    item.title = "Start"
                }
                else -> {
                    startService(svcIntent)
                    item.title = "Stop"
                }
            }
            R.id.menu_rate -> startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
            R.id.menu_moreapps -> startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/dev?id=Example+Developer")
                )
            )
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Stops prefs callbacks while the activity is in the background; onResume registers again.
        prefs.unregisterListener(this)
    }

    // sets the run/stop title from the overlay service state
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Assumes the run/stop entry is the first item in main_menu.
        val runStopMenu = menu.getItem(0)
        if (isServiceRunning(OverlayService::class.java)) {
            runStopMenu.title = "Stop"
        } else {
            runStopMenu.title = "Start"
        }
        return super.onPrepareOptionsMenu(menu)
    }

    //when activity resumes, register prefs changes listener and update the sight preview
    override fun onResume() {
        super.onResume()
        prefs.registerListener(this)
        // The saved sight id is an index into the drawable id array, so it must lie within that
        // array's range or the lookup throws.
        findViewById<ImageView>(ViewIds.view_sight).setImageResource(
            CrosshairSights.getSightIds()[prefs.getCrosshairId()]
        )
    }

    // asks a running overlay to redraw after a prefs change
    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        // The check matters because startService on a stopped service would create it, and its
        // onCreate would draw the overlay just because a setting changed.
        if (isServiceRunning(
                OverlayService::class.java
            )
        ) {
            val upIntent = Intent(this, OverlayService::class.java)
            upIntent.action = "AUPDATE"
            startService(upIntent)
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so each visible period gets fresh dialogs and handlers.
        initSightAndColorPickers()
        initSizeControls()
        initOffsetControls()
        AppRate.showRateDialogIfMeetsConditions(this)
    }

    // gets the running state of any service
    private fun isServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Integer.MAX_VALUE asks for all running services, and matching by fully qualified class
        // name means any running instance of the class counts.
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

}
