/*
 * Room entity for the "notes" table; id 0 lets Room assign the key.
 */
package com.zalbelor.tawaf

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notes")
data class UserNote(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val title: String,
    val content: String,
    val date: Long = System.currentTimeMillis()
)
