package com.zalbelor.tawaf

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "checklist")
data class ChecklistEntity(
    @PrimaryKey val id: String,
    val title: String,
    val isChecked: Boolean
)
