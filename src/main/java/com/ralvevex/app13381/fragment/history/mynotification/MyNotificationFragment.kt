/*
 * Shows a notification list inside a card. Once the view exists, the fragment sets up the
 * recycler, creates its presenter and asks it for the list. The presenter replies through
 * onNotificationReceived. The host activity must implement MenuController, which is captured in
 * onAttach and passed to both the adapter and the presenter. The card is visible only while the
 * last list received is non-empty.
 */
package com.ralvevex.app13381.fragment.history.mynotification

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app13381.recycler.adapter.notification.ProfileNotificationAdapter
import com.ralvevex.app13381.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visible
import timber.log.Timber

class MyNotificationFragment : BaseFragment(), MyNotificationContract.View {

    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.history_recycler)

    /**
     * Set only in onViewCreated, so calling getPresenter before then throws, because the lateinit
     * property is still unset.
     */
    private lateinit var presenterInstance: MyNotificationContract.Presenter
    private lateinit var menuController: MenuController

    private lateinit var recyclerAdapter: ProfileNotificationAdapter

    override fun getPresenter(): MyNotificationContract.Presenter = presenterInstance

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement MenuController.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_history_recycler_layout_blueberry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        val context = recycler.context
        val decoration = LineDividerItemDecorator(ContextCompat.getDrawable(context, R.drawable.recycler_profile_line_divider))
        recycler.addItemDecoration(decoration)
        recycler.layoutManager = LinearLayoutManager(context)
        // The adapter is attached before the presenter is created and asked, so a list delivered
        // during requestMyNotificationList already has an adapter to fill.
        recyclerAdapter = ProfileNotificationAdapter(menuController)
        recycler.adapter = recyclerAdapter

        presenterInstance = MyNotificationPresenter(this, menuController)
        presenterInstance.requestMyNotificationList()
    }

    override fun onNotificationReceived(notifications: List<MyNotificationModel?>) {
        // An empty list hides the whole card instead of showing an empty recycler. In a non-empty
        // list, null entries are passed to the adapter unchanged.
        if (!notifications.isEmpty()) {
            card.visible()
            recyclerAdapter.setNotification(notifications)
        } else {
            card.gone()
        }
    }

    companion object {

        fun newInstance(): MyNotificationFragment {
            return MyNotificationFragment()
        }
    }
}
