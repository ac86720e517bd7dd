/*
 * Keeps app settings, tawaf stats and checklist ticks in the private "tawaf_prefs"
 * SharedPreferences file. Each property reads or writes that file directly and holds no cached
 * copy. Every setter goes through the KTX edit block, which calls apply and so writes to disk
 * asynchronously.
 */
package com.zalbelor.tawaf

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

private const val PREF_PREFIX_CHECKLIST = "checklist_"

class UserPrefs(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("tawaf_prefs", Context.MODE_PRIVATE)

    /**
     * Saved as Float, so a Double set here comes back rounded to about seven significant digits,
     * and the Double default is narrowed the same way.
     */
    var centerLat: Double
        get() = prefs.getFloat("lat", TawafUtils.DEFAULT_KAABA_LAT.toFloat()).toDouble()
        set(value) = prefs.edit { putFloat("lat", value.toFloat()) }

    var centerLng: Double
        get() = prefs.getFloat("lng", TawafUtils.DEFAULT_KAABA_LNG.toFloat()).toDouble()
        set(value) = prefs.edit { putFloat("lng", value.toFloat()) }

    var startBearing: Float
        get() = prefs.getFloat("bearing", TawafUtils.DEFAULT_START_BEARING)
        set(value) = prefs.edit { putFloat("bearing", value) }

    var isDarkMode: Boolean
        get() = prefs.getBoolean("dark_mode", true) // Default is Dark Mode
        set(value) = prefs.edit { putBoolean("dark_mode", value) }

    var fontScale: Float
        get() = prefs.getFloat("font_scale", 1.0f) // General text size
        set(value) = prefs.edit { putFloat("font_scale", value) }

    var arabicFontScale: Float
        get() = prefs.getFloat("arabic_font_scale", 1.0f) // Separate size for Arabic
        set(value) = prefs.edit { putFloat("arabic_font_scale", value) }

    var dhikrCount: Int
        get() = prefs.getInt("dhikr_count", 0)
        set(value) = prefs.edit { putInt("dhikr_count", value) }

    /**
     * Keeps the count and duration (ms) of the last finished tawaf.
     */
    fun updateStats(count: Int, duration: Long) = prefs.edit {
        // One edit block holds both puts, so they are applied together.
        putInt("tawaf_count", count)
        putLong("tawaf_duration", duration)
    }

    fun isChecklistItemChecked(itemId: String): Boolean {
        // The key is the prefix plus the id; an id never set reads as false.
        return prefs.getBoolean(PREF_PREFIX_CHECKLIST + itemId, false)
    }

    fun setChecklistItemChecked(itemId: String, isChecked: Boolean) {
        prefs.edit {
            putBoolean(PREF_PREFIX_CHECKLIST + itemId, isChecked)
        }
    }
}
