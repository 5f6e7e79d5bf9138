/*
 * Shows a list of text values as a horizontal bottom-sheet strip and reports which one was tapped.
 * The caller must call setData before the sheet is shown, because it stores the list in the
 * fragment arguments that onViewCreated reads back into the adapter. The caller must also call
 * setOnPanelItemClickListener before any tap. The adapter's click callback forwards its Int to
 * that listener and then closes the sheet.
 */
package com.ralvevex.app13381.fragment.account.editprofile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.recycler.adapter.profileedit.SubstanceProfileEditBirthAdapter
import com.ralvevex.app13381.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13381.util.extension.android.view
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SubstanceProfileEditBirthPanel : BottomSheetDialogFragment() {

    private val recyclerData: RecyclerView by view(R.id.recycler_birth_data)
    private lateinit var recyclerAdapter: SubstanceProfileEditBirthAdapter
    private var menuController: MenuController? = null
    /**
     * This is lateinit, so a tap before setOnPanelItemClickListener has been called throws
     * UninitializedPropertyAccessException instead of doing nothing.
     */
    private lateinit var onPanelItemClickListener: (Int) -> Unit

    companion object {
        val TAG = SubstanceProfileEditBirthPanel::class.java.simpleName

        fun newInstance() = SubstanceProfileEditBirthPanel()

        private const val EXTRA_LIST_DATA = "EXTRA_LIST_DATA"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController, or this cast throws ClassCastException
        // when the sheet attaches.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View
            = inflater.inflate(R.layout.fragment_profile_edit_birth_panel, container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        // This needs setData to have been called, because `arguments!!` throws if no Bundle was
        // set. A Bundle without the key falls back to an empty list, which shows an empty strip.
        recyclerAdapter.setItems(arguments!!.getCharSequenceArrayList(EXTRA_LIST_DATA)?.toList() ?: listOf())
    }

    /**
     * This runs before setItems in onViewCreated, because it is the step that creates
     * recyclerAdapter.
     */
    private fun initRecyclerView() = recyclerData.apply {
        setHasFixedSize(true)
        layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The listener runs first and the sheet is dismissed afterwards, so every tap both reports
        // its value and closes the panel.
        recyclerAdapter = SubstanceProfileEditBirthAdapter { onPanelItemClickListener.invoke(it); dismiss() }
        addItemDecoration(HorizontalSpaceItemDecoration(context))
        adapter = recyclerAdapter
    }

    fun setOnPanelItemClickListener(onPanelItemClickListener: (Int) -> Unit) { this.onPanelItemClickListener = onPanelItemClickListener }

    /**
     * This replaces any earlier arguments, so only the list from the latest call is shown.
     */
    fun setData(values: List<CharSequence>) {
        arguments = Bundle().apply {
            // The cast requires values to be an ArrayList at runtime; a list of any other kind
            // throws ClassCastException here.
            putCharSequenceArrayList(EXTRA_LIST_DATA, values as ArrayList<CharSequence>)
        }
    }
}
