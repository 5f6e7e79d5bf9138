/*
 * Shows a list of app-data sections in a RecyclerView, one row per AppDataModel. The row layout
 * comes from the menu controller's current template, and each row reports clicks through the given
 * section callback. Callers swap in the whole list with addAll, which rebinds every row.
 */
package com.ralvevex.app13381.recycler.adapter.about

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.about.appdata.AppDataModel
import com.ralvevex.app13381.model.about.appdata.SectionType
import com.ralvevex.app13381.recycler.holder.about.AboutDataViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class AboutDataAdapter(
        private val menuController: MenuController,
        private val onSectionClicked: (type: SectionType) -> Unit
) : RecyclerView.Adapter<AboutDataViewHolder>() {

    private val appDataModels = mutableListOf<AppDataModel>()

    /**
     * Replaces rather than appends: the old items are cleared first, so passing an empty list
     * empties the view.
     */
    fun addAll(appDataModels: List<AppDataModel>) {
        this.appDataModels.clear()
        this.appDataModels.addAll(appDataModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AboutDataViewHolder {
        return AboutDataViewHolder(
                parent.inflate(menuController.mainTemplate.getAppDataLayoutId()), onSectionClicked)
    }

    override fun onBindViewHolder(holder: AboutDataViewHolder, position: Int) {
        holder.bind(appDataModels[position])
    }

    override fun getItemCount(): Int {
        return appDataModels.size
    }
}
