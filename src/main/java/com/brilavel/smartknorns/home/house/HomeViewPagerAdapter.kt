/*
 * RecyclerView adapter that shows pages inflated from the device shortcut layout and binds no data
 * to them.
 */
package com.brilavel.smartknorns.home.house

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valvato.smartplugcronus.R

class HomeViewPagerAdapter(private val context: Context?) : RecyclerView.Adapter<HomeViewPagerAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.fragment_device_short_cut, parent, false)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        // The count is fixed at three, whatever data the caller has.
        return 3
    }

    /**
     * Binding leaves each inflated page exactly as its layout defines it, for every position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
