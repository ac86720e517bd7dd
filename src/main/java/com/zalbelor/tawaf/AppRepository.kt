package com.zalbelor.tawaf

import android.app.Application
import com.google.gson.Gson
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppRepository(private val application: Application, private val dao: AppDao) {

    fun getAllNotes() = dao.getAllNotes()
    suspend fun addNote(note: UserNote) = dao.insertNote(note)
    suspend fun deleteNote(note: UserNote) = dao.deleteNote(note)

    fun getChecklist() = dao.getChecklist()
    suspend fun updateChecklistItem(id: String, isChecked: Boolean) = dao.updateChecklistItem(id, isChecked)
    suspend fun insertChecklistItems(items: List<ChecklistEntity>) = dao.insertChecklistItems(items)
    suspend fun deleteChecklistItem(item: ChecklistEntity) = dao.deleteChecklistItem(item)

    /**
     * Downloads the content document from the address in R.string.content_url. Any failure
     * (no server, bad JSON) gives null.
     */
    suspend fun getRemoteData(): AppData? = withContext(Dispatchers.IO) {
        try {
            Gson().fromJson(URL(application.getString(R.string.content_url)).readText(), AppData::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
