package com.zalbelor.tawaf

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AppViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: AppRepository

    // --- دسترسی به تنظیمات ---
    private val userPrefs = UserPrefs(application)

    // StateFlow برای دیتای سرور (مناسک و گاید) - استفاده از _appData برای Private بودن
    private val _appData = MutableStateFlow<AppData?>(null)
    val appData: StateFlow<AppData?> = _appData

    // StateFlow برای یادداشت‌های شخصی کاربر (از دیتابیس محلی)
    val notes = MutableStateFlow<List<UserNote>>(emptyList())

    // StateFlow برای چک لیست کاربر (از دیتابیس محلی)
    val checklist = MutableStateFlow<List<ChecklistEntity>>(emptyList())

    // استیت‌های مربوط به تنظیمات (init با مقدار ذخیره شده)
    val isDarkTheme = MutableStateFlow(userPrefs.isDarkMode)
    val fontScale = MutableStateFlow(userPrefs.fontScale)
    val arabicFontScale = MutableStateFlow(userPrefs.arabicFontScale)

    init {
        // مقداردهی به ریپازیتوری الان که کانتکست (application) در دسترس هست
        val db = AppDatabase.getDatabase(application)
        // Must run before loadRemoteData and the collectors below, which all use repository.
        repository = AppRepository(application, db.appDao())

        // 1. لود دیتای سرور (مناسک و گاید)
        loadRemoteData()

        // 2. شروع رصد تغییرات یادداشت‌ها
        viewModelScope.launch {
            repository.getAllNotes().collect { list ->
                notes.value = list
            }
        }

        // 3. شروع رصد چک‌لیست و بارگذاری اولیه
        viewModelScope.launch {
            // An empty table triggers seeding; the insert re-emits the query, so the non-empty
            // list reaches checklist on the next emission. If the user deletes every item, the
            // defaults are inserted again.
            repository.getChecklist().collect { list ->
                if (list.isEmpty()) {
                    // اگر لیست خالی بود، آیتم‌های پیش‌فرض را در دیتابیس ذخیره کن
                    initializeChecklist()
                } else {
                    // فقط به‌روزرسانی استیت
                    checklist.value = list
                }
            }
        }
    }

    private fun loadRemoteData() = viewModelScope.launch {
        // appData stays null until this call returns, so observers must treat null as still
        // loading or unavailable.
        _appData.value = repository.getRemoteData()
    }

    // --- متدهای مربوط به یادداشت‌ها ---
    fun saveNote(id: Int, title: String, content: String) = viewModelScope.launch {
        val note = UserNote(
            id = if (id == -1) 0 else id,
            title = title,
            content = content,
            date = System.currentTimeMillis()
        )
        repository.addNote(note)
    }

    fun deleteNote(note: UserNote) = viewModelScope.launch {
        repository.deleteNote(note)
    }

    // متد ساده برای دریافت یک یادداشت از لیست موجود (برای ویرایش)
    fun getNoteById(id: Int): UserNote? {
        // Reads only the list already collected, so it returns null until the first emission
        // arrives or if the id is not present.
        return notes.value.find { it.id == id }
    }

    // --- متدهای مربوط به چک‌لیست ---
    fun toggleChecklistItem(item: ChecklistEntity) = viewModelScope.launch {
        // Sends the inverted flag of the passed snapshot; the state updates only when the database
        // emits again.
        repository.updateChecklistItem(item.id, !item.isChecked)
    }

    fun addChecklistItem(title: String) = viewModelScope.launch {
        val newItem = ChecklistEntity(
            id = "custom_" + System.currentTimeMillis(),
            title = title,
            isChecked = false
        )
        repository.insertChecklistItems(listOf(newItem))
    }

    fun deleteChecklistItem(item: ChecklistEntity) = viewModelScope.launch {
        repository.deleteChecklistItem(item)
    }

    // --- متدهای مربوط به تنظیمات ---
    fun toggleTheme(isDark: Boolean) {
        // Saved to preferences first so the value survives a restart; the flow then pushes it to
        // the UI.
        userPrefs.isDarkMode = isDark
        isDarkTheme.value = isDark
    }

    fun setAppFontScale(scale: Float) {
        userPrefs.fontScale = scale
        fontScale.value = scale
    }

    fun setArabicScale(scale: Float) {
        userPrefs.arabicFontScale = scale
        arabicFontScale.value = scale
    }


    private fun initializeChecklist() {
        val defaultItems = listOf(
            ChecklistEntity("passport", "گذرنامه و مدارک", false),
            ChecklistEntity("ehram", "لباس احرام", false),
            ChecklistEntity("belt", "کمربند احرام", false),
            ChecklistEntity("shoes", "دمپایی روباز (آقایان)", false),
            ChecklistEntity("scissors", "قیچی/ناخن\u200cگیر", false),
            ChecklistEntity("soap", "صابون بی بو", false),
            ChecklistEntity("medicine", "داروها", false),
            ChecklistEntity("glasses", "عینک/کلاه", false),
            ChecklistEntity("charger", "شارژر/پاوربانک", false),
            ChecklistEntity("avarez", "پرداخت عوارض خروج", false),
            ChecklistEntity("nosok", "دریافت نوبت روضه رضوان از اپ نُسُک", false),
            ChecklistEntity("book", "قرآن / کتاب دعاهای حج", false)
        )
        viewModelScope.launch {
            repository.insertChecklistItems(defaultItems)
        }
    }

}
