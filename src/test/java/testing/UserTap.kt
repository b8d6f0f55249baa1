package testing

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue

/** What a user can see and tap: a view shown (it and its parents visible), laid out with a size, and its word. */
object UserTap {

    /** Taps [view] as a finger does: only once it is shown with a size and a word. */
    fun tap(view: View) {
        assertShown(view)
        assertTrue("${name(view)} has no word on it", words(view).isNotEmpty())
        view.performClick()
    }

    /** Taps [view] as a finger on the screen does: shown with a word, touched through its window, so what lies on top there takes the touch. */
    fun touch(view: View) {
        assertTrue("${name(view)} has no word on it", words(view).isNotEmpty())
        tapOver(view)
    }

    /** [view] is on screen: visible up to its root, with a width and height. */
    fun assertShown(view: View) {
        var v: View? = view
        while (v != null) {
            assertTrue("${name(view)} is hidden (${name(v)} not visible)", v.visibility == View.VISIBLE)
            v = v.parent as? View
        }
        assertTrue("${name(view)} is ${view.width}x${view.height}", view.width > 0 && view.height > 0)
    }

    /** The rows [list] draws: at least one, each shown with a size. */
    fun rows(list: RecyclerView): List<View> {
        assertShown(list)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertTrue("${name(list)} draws no rows", rows.isNotEmpty() && rows.all { it.width > 0 && it.height > 0 })
        return rows
    }

    /** The texts shown in [view] and the views below it (and their content descriptions). */
    fun words(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = listOfNotNull((view as? TextView)?.text, view.contentDescription).map { it.toString() }.filter { it.isNotBlank() }
        val below = (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { words(g.getChildAt(it)) } } ?: emptyList()
        return own + below
    }

    /** Text in [color] reads on [view]: it contrasts at least 4.5:1 with the first opaque colour behind the view. */
    fun assertReads(color: Int, view: View) {
        val behind = generateSequence(view) { it.parent as? View }.mapNotNull { (it.background as? ColorDrawable)?.color }
            .firstOrNull { it ushr 24 == 0xFF } ?: throw AssertionError("nothing opaque behind ${name(view)}")
        assertReads(color, behind, name(view))
    }

    /** Text in [color] reads on the opaque colour [behind] it (a Compose screen's): they contrast at least 4.5:1. */
    fun assertReads(color: Int, behind: Int, what: String) {
        val contrast = ColorUtils.calculateContrast(color, behind)
        assertTrue("$what: %08X on %08X, contrast %.1f:1".format(color, behind, contrast), contrast >= 4.5)
    }

    fun assertReads(text: TextView) = assertReads(text.currentTextColor, text)

    /** A finger's tap on the window at the middle of what shows of [below]: a screen shown over it takes the tap, or lets it through. */
    fun tapOver(below: View) {
        assertShown(below)
        val shown = Rect().also { assertTrue("${name(below)} is off the screen", below.getGlobalVisibleRect(it)) }
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(now, now, action, shown.exactCenterX(), shown.exactCenterY(), 0)
            below.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle() // the click a lifted finger posts
    }

    /** A finger's drag on the window from the middle of what shows of [below], [dx] and [dy] pixels on, in ten moves a frame (16 ms) apart, then lifted;
     *  Robolectric draws no frames, so the window is drawn after each move, as a display does. */
    fun drag(below: View, dx: Float, dy: Float) {
        assertShown(below)
        val shown = Rect().also { assertTrue("${name(below)} is off the screen", below.getGlobalVisibleRect(it)) }
        val looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
        val root = below.rootView
        val frame = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888))
        val down = SystemClock.uptimeMillis()
        for (step in 0..11) {
            val action = when (step) { 0 -> MotionEvent.ACTION_DOWN; 11 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val part = minOf(step, 10) / 10f
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, shown.exactCenterX() + dx * part, shown.exactCenterY() + dy * part, 0)
            root.dispatchTouchEvent(event)
            event.recycle()
            looper.idleFor(java.time.Duration.ofMillis(16))
            root.draw(frame)
        }
    }

    /**
     * The user allows, in the system's dialog, what [activity] asked for last (seen as Robolectric records it); the system
     * refuses unasked a permission the manifest does not declare. The answer reaches the activity as the system delivers it.
     */
    fun allow(activity: android.app.Activity) {
        val asked = org.robolectric.Shadows.shadowOf(activity).lastRequestedPermission ?: throw AssertionError("no permission asked")
        val declared = declared(activity)
        org.robolectric.Shadows.shadowOf(activity.application).grantPermissions(*asked.requestedPermissions.filter { it in declared }.toTypedArray())
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, asked.requestedPermissions
            .map { if (it in declared) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }.toIntArray())
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** The user allows exact alarms on their settings page, which lists only the apps that declare the permission. */
    fun allowExactAlarms(context: Context) {
        assertTrue("the app is not on the exact alarms' page", Manifest.permission.SCHEDULE_EXACT_ALARM in declared(context))
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true)
    }

    /** The permissions the manifest declares on this device's version. */
    private fun declared(context: Context) =
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty().toSet()

    /** [screen] hides the screen below it: its background is an opaque colour. */
    fun assertOpaque(screen: View) =
        assertTrue("${name(screen)} shows the screen below", (screen.background as? ColorDrawable)?.alpha == 255)

    private fun name(view: View): String =
        runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.javaClass.simpleName)
}
