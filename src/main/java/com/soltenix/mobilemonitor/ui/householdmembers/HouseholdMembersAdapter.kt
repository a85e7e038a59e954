/*
 * Turns the member list of a HouseholdMemberResponse into RecyclerView rows, inflating one
 * householdmember_list_item per member and showing only its name. The response is kept by
 * reference and the count comes from response.members, so changing that list without notifying the
 * adapter leaves the view out of sync.
 */
package com.soltenix.mobilemonitor.ui.householdmembers

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.soltenix.mobilemonitor.R
import com.soltenix.mobilemonitor.networking.models.HouseholdMemberResponse

class HouseholdMembersAdapter(val response : HouseholdMemberResponse, val context : Context): RecyclerView.Adapter<ViewHolder>() {
   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
       val view = LayoutInflater.from(context).inflate(R.layout.householdmember_list_item, parent, false)
       return ViewHolder(view)
   }

   override fun getItemCount(): Int {
       return response.members.size
   }

   override fun onBindViewHolder(holder: ViewHolder, position: Int) {
       holder.tvMemberName.text = response.members[position].name
   }
}
