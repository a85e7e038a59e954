/*
 * Holds the name TextView of one member row, found once when the holder is created so that binding
 * needs no lookup.
 */
package com.soltenix.mobilemonitor.ui.householdmembers

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.soltenix.mobilemonitor.R

class ViewHolder(view: View) : RecyclerView.ViewHolder(view){
    val tvMemberName: TextView = view.findViewById(R.id.memberName)
}
