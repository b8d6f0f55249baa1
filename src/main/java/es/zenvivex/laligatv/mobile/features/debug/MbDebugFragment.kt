/*
 * Debug settings screen that shows key-value pairs from MbDebugViewModel in a RecyclerView. Once
 * the view exists, it asks the view model to load the data. It then observes configuration with
 * the view's lifecycle, and each emitted list becomes the list's adapter. The binding is only
 * valid between onCreateView and onDestroyView.
 */
package es.zenvivex.laligatv.mobile.features.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.DebugFragmentBinding
import app.hilt.fragment.DebugAdapter
import app.hilt.fragment.DebugPreferences
import ui.fragment.BaseViewFragment

class MbDebugFragment : BaseViewFragment() {

    override val title = "Configuración Debug"

    private val viewModel: MbDebugViewModel by viewModels()

    private var binding: DebugFragmentBinding? = null

    private var adapter: DebugPreferences? = null

    fun observeViewModel() {
        viewModel.configuration.observe(viewLifecycleOwner, this::onConfigurationChanged)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DebugFragmentBinding.inflate(inflater, container, false)
        rootView = binding?.root as View
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not kept alive while the fragment instance
        // survives.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.viewCreated()
        adapter = DebugPreferences(requireContext())
        observeViewModel()
    }

    private fun onConfigurationChanged(data: MutableList<Pair<String, String>>) {
        // A new DebugAdapter replaces the old one on every emission, so the list is fully rebuilt
        // each time.
        binding?.recyclerDebugView?.adapter = DebugAdapter(data)
    }
}
