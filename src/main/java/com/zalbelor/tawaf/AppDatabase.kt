package com.zalbelor.tawaf

import android.content.Context
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase
import kotlinx.coroutines.flow.Flow

@Dao
interface AppDao {
    @Query("SELECT * FROM notes ORDER BY date DESC")
    fun getAllNotes(): Flow<List<UserNote>>

    // id 0 inserts a new note; an existing id replaces that note.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNote(note: UserNote)

    @Delete
    suspend fun deleteNote(note: UserNote)

    @Query("SELECT * FROM checklist")
    fun getChecklist(): Flow<List<ChecklistEntity>>

    @Query("UPDATE checklist SET isChecked = :isChecked WHERE id = :id")
    suspend fun updateChecklistItem(id: String, isChecked: Boolean)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChecklistItems(items: List<ChecklistEntity>)

    @Delete
    suspend fun deleteChecklistItem(item: ChecklistEntity)
}

@Database(entities = [UserNote::class, ChecklistEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun appDao(): AppDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase = INSTANCE ?: synchronized(this) {
            INSTANCE ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "tawaf_db")
                .build().also { INSTANCE = it }
        }
    }
}
