/*
 * Shows a bottom sheet that lists audio tracks from the supplied TrackListAdapter, opened at full
 * height. The close button calls markVisible on a FlagViewModel, and an observer of getVisible
 * dismisses the sheet when it emits, so closing goes through the view model. The view binding
 * exists only between onCreateView and onDestroyView.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.AudioSelectorSheetBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.sheet.base.FlagViewModel
import app.sheet.base.SelectorAudioSheetBase
import tracklist.TrackListAdapter

class MbSelectorAudioSheetDialog(private val adapter: TrackListAdapter) : SelectorAudioSheetBase() {

    /**
     * Null outside the view's lifetime, so the accessors below do nothing once the view is
     * destroyed.
     */
    private var binding: AudioSelectorSheetBinding? = null
    /**
     * Scoped to this fragment through viewModels, so the close button and the observer share one
     * instance.
     */
    private val viewModelLazy by viewModels<FlagViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AudioSelectorSheetBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These steps need the binding and viewLifecycleOwner, which exist only after onCreateView
        // has run.
        bindAdapter()
        bindCloseButton()
        observeDismiss()

        val bottomSheet = dialog as BottomSheetDialog
        // Expanded state skips the collapsed peek height.
        bottomSheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun bindAdapter() {
        binding?.labelsList?.adapter = adapter
    }

    private fun observeDismiss() {
        // The emitted value is ignored, so any emission closes the sheet.
        viewModel.getVisible().observe(viewLifecycleOwner) { dismiss() }
    }

    private fun bindCloseButton() {
        binding?.closeButton?.setOnClickListener { viewModel.markVisible() }
    }

    val viewModel: FlagViewModel
        get() = viewModelLazy
}
