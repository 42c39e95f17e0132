/*
 * Click handler for the companion list header on NewEditInfoActivity. Each click looks up the
 * views through the owner and uses the RecyclerView's current visibility to decide which way to
 * toggle. Both directions rebuild the header from owner.companionList's size and reload the arrow
 * image with Glide.
 */
package com.fenvavel.corona.kotlin.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fenvavel.corona.R

/**
 * id 0 expands or collapses the companion list; id 1 closes the screen.
 */
class CompanionToggleListener(val id: Int, private val owner: NewEditInfoActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Any id other than 0 or 1 does nothing.
        when (id) {
            0 -> {
                // The header always shows the count out of 10, e.g. 3 companions gives " (3/10)".
                if ((owner.findViewById<View>(R.id.recyclerCompanion) as RecyclerView).visibility == View.VISIBLE) {
                    (owner.findViewById<View>(R.id.recyclerCompanion) as RecyclerView).visibility = View.GONE
                    (owner.findViewById<View>(R.id.tvCompanionList) as TextView).text = owner.resources.getString(R.string.new_text_24) + " (" + owner.companionList.size + "/10" + ")"
                    // The collapsed state pairs new_text_24 with the down arrow.
                    Glide.with(owner).load(R.drawable.down_arrow).into(owner.findViewById<View>(R.id.ivCompanionList) as ImageView)
                } else {
                    (owner.findViewById<View>(R.id.recyclerCompanion) as RecyclerView).visibility = View.VISIBLE
                    (owner.findViewById<View>(R.id.tvCompanionList) as TextView).text = owner.resources.getString(R.string.new_text_23) + " (" + owner.companionList.size + "/10" + ")"
                    // The expanded state pairs new_text_23 with the up arrow.
                    Glide.with(owner).load(R.drawable.up_arrow).into(owner.findViewById<View>(R.id.ivCompanionList) as ImageView)
                }
            }
            // Only the activity is finished here; the list view is left as it is.
            1 -> owner.finish()
        }
    }
}
