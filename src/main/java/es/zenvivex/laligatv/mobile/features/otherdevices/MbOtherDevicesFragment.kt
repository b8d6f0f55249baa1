/*
 * Shows the user's other devices in a list and opens a device's link in an outside app. The
 * fragment inflates its layout into rootView, starts the view model, and then observes two
 * LiveData streams. In the state stream only Loaded fills the list. In the navigation stream
 * OpenUrl launches an ACTION_VIEW intent. A tap in the adapter goes to the view model's openUrl
 * rather than opening the link here.
 */
package es.zenvivex.laligatv.mobile.features.otherdevices

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.model.OtherDevices

import es.zenvivex.laligatv.R

import ui.fragment.BaseViewFragment
import ui.otherdevices.OtherDevicesAdapter

class MbOtherDevicesFragment : BaseViewFragment() {

    private val viewModel by viewModels<MbOtherDevicesViewModel>()
    private lateinit var recyclerView: RecyclerView

    override val title: String get() = resources.getString(R.string.other_devices_title)


    private fun openUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun observeState() {
        val navigationEvents = viewModel.getNavigationEvents()
        // An event already held before this view observes was handled by an earlier view.
        val handledEvent = navigationEvents.value
        navigationEvents.observe(viewLifecycleOwner) { event ->
            if (event === handledEvent) return@observe
            when (event) {
                is OtherDevicesEvent.OpenUrl -> openUrl(event.url)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.mobile_fragment_other_devices, container, false)
        // Kept so displayDevices can find the list once data arrives.
        rootView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        position = R.id.other_devices_fragment
        // Started before the observer attaches; a state posted in between still arrives, because
        // LiveData hands its latest value to a new observer.
        viewModel.onStart()
        viewModel.getState().observe(viewLifecycleOwner) { state ->
            when (state) {
                is OtherDevicesState.Loaded -> onDevicesLoaded(state.otherDevices)
                else -> {}
            }
        }
        observeState()
    }

    private fun onDevicesLoaded(otherDevicesBO: List<OtherDevices>) {
        displayDevices(otherDevicesBO)
    }

    private fun displayDevices(otherDevices: List<OtherDevices>) {
        // Each Loaded state builds a new layout manager and adapter, replacing the previous list
        // as a whole.
        recyclerView = rootView.findViewById(R.id.rv_other_devices)

        recyclerView.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = linearLayoutManager

        val adapter = OtherDevicesAdapter(otherDevices) {
            // The tap is handed to the view model instead of starting the intent directly.
            viewModel.openUrl(it)
        }

        recyclerView.adapter = adapter
    }
}
