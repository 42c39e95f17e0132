/*
 * Binds the companions list into item_companion rows. Inside CompanionControlActivity, a row's
 * edits are written straight into the list objects passed to the constructor, so the list already
 * holds the change when updateCompleteButton runs. Every listener reads holder.adapterPosition at
 * event time rather than the bound position, so moved rows still update the right companion.
 */
package corona.app.common.view.adapter

import android.Manifest
import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenvavel.corona.R
import com.fenvavel.corona.kotlin.activity.CompanionControlActivity
import com.fenvavel.corona.network.kotlin.ResponseData

import java.util.ArrayList

import ui.permission.TedPermission

/**
 * One row per companion. The forms and the companion overview show the passport number and the
 * relationship; CompanionControlActivity's rows edit them, delete the row or scan a passport.
 */
class CompanionAdapter(private val activity: Activity, private val companions: ArrayList<ResponseData.CompanionList>) :
    RecyclerView.Adapter<CompanionAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val passport: TextView = view.findViewById(R.id.tv_companion_passport)
        val relation: TextView = view.findViewById(R.id.tv_companion_relation)
        val editRow: View = view.findViewById(R.id.companion_edit_row)
        val passportInput: EditText = view.findViewById(R.id.et_companion_passport)
        val relationGroup: RadioGroup = view.findViewById(R.id.rg_companion_relation)
        val family: RadioButton = view.findViewById(R.id.rb_companion_family)
        val inmate: RadioButton = view.findViewById(R.id.rb_companion_inmate)
        val delete: View = view.findViewById(R.id.btn_companion_delete)
        val scan: View = view.findViewById(R.id.btn_companion_scan)
        /**
         * The watcher attached at the last bind, kept so that a rebind can remove it before adding
         * a new one.
         */
        var watcher: TextWatcher? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_companion, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val companion = companions[position]
        holder.passport.text = companion.companionPassportNum
        holder.relation.text = companion.relationShip
        // Outside CompanionControlActivity the row only gets the two text values set above and no
        // listeners.
        val owner = activity as? CompanionControlActivity ?: return

        holder.passport.visibility = View.GONE
        holder.relation.visibility = View.GONE
        holder.editRow.visibility = View.VISIBLE
        // Without this removal, watchers would pile up with each rebind, and the setText below
        // would fire them, writing to the list and calling updateCompleteButton during binding.
        holder.watcher?.let { holder.passportInput.removeTextChangedListener(it) }
        holder.passportInput.setText(companion.companionPassportNum)
        // Detached so that the checks set below neither write a relation back nor call
        // updateCompleteButton.
        holder.relationGroup.setOnCheckedChangeListener(null)
        when (companion.relationShip) {
            "F" -> holder.family.isChecked = true
            "A" -> holder.inmate.isChecked = true
            else -> holder.relationGroup.clearCheck()
        }
        holder.watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val row = holder.adapterPosition
                // NO_POSITION means the row is no longer in the adapter, so the edit is dropped.
                if (row == RecyclerView.NO_POSITION) return
                companions[row].companionPassportNum = s.toString()
                owner.updateCompleteButton()
            }
        }
        holder.passportInput.addTextChangedListener(holder.watcher)
        holder.relationGroup.setOnCheckedChangeListener { _, checkedId ->
            val row = holder.adapterPosition
            if (row != RecyclerView.NO_POSITION) {
                // Any checked id other than the family button is stored as "A", the code the
                // inmate button is read back from.
                companions[row].relationShip = if (checkedId == R.id.rb_companion_family) "F" else "A"
                owner.updateCompleteButton()
            }
        }
        // The position is passed as it stands, which is NO_POSITION (-1) while the row is leaving
        // the adapter.
        holder.delete.setOnClickListener { owner.showDeleteDialog(holder.adapterPosition) }
        holder.scan.setOnClickListener {
            // The row is stored on the activity before the permission request, so the later scan
            // result can be matched to this companion.
            owner.companionPosition = holder.adapterPosition
            val permissionBuilder = TedPermission.builder(owner)
            // No rationale message is set; the activity's permissionListener decides what happens
            // when camera access is granted or denied.
            permissionBuilder.message = null
            permissionBuilder.listener = owner.permissionListener
            permissionBuilder.permissions = arrayOf(Manifest.permission.CAMERA)
            permissionBuilder.check()
        }
    }

    override fun getItemCount(): Int = companions.size
}
