/*
 * Fills one about-screen row from an AppDataModel with a section logo, a title from a string
 * resource and the data entries shown as lines, and reports the row's SectionType to the given
 * callback when the row is tapped.
 */
package com.ralvevex.app13381.recycler.holder.about

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.about.appdata.AppDataModel
import com.ralvevex.app13381.model.about.appdata.SectionType

class AboutDataViewHolder(private val root: View,
                          private val listener: (SectionType) -> Unit) : RecyclerView.ViewHolder(root) {

    /**
     * Nullable because the layout might not contain this view; bind then skips the logo.
     */
    private val sectionIv: ImageView? = root.findViewById(R.id.section_logo_iv)
    private val sectionNameTv: TextView = root.findViewById(R.id.section_name_tv)
    private val dataListTv: TextView = root.findViewById(R.id.data_list_tv)

    fun bind(appDataModel: AppDataModel) {
        sectionIv?.setImageResource(appDataModel.sectionLogoId)
        sectionNameTv.setText(appDataModel.sectionTitleId)
        // Each entry gets its own line, so a list of Mon and Tue shows as two lines.
        dataListTv.text = TextUtils.join("\n", appDataModel.dataList)
        root.setOnClickListener { listener.invoke(appDataModel.sectionType) }
    }
}
