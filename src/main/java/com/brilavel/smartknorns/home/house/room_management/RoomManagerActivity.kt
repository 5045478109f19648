/*
 * Prepares the room manager screen's list with a vertical linear layout and nested scrolling
 * turned off. No adapter is attached in this code.
 */
package com.brilavel.smartknorns.home.house.room_management

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.valvato.smartplugcronus.R

class RoomManagerActivity : BaseActivity() {
    init {
        layoutId = R.layout.activity_room_manager
    }

    override fun init() {
        findViewById<RecyclerView>(R.id.roomListView).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.roomListView).layoutManager = LinearLayoutManager(this)
    }
}
