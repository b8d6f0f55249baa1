/*
 * Shows a bottom-sheet dialog that collects a star rating and hands every user event to
 * RatingViewModel. onViewCreated expands the sheet after its first layout, wires the rating bar
 * and both buttons, then observes the view model. The dialog acts only on state: Shown opens the
 * app's store listing, and Hidden dismisses the sheet. The view binding exists between
 * onCreateView and onDestroyView.
 */
package es.zenvivex.laligatv.mobile.features.sheet.rating

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.RatingBar
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import es.zenvivex.laligatv.R
import app.binding.CustomRatingSheetBinding
import app.sheet.base.BaseSheetDialog
import app.rating.RatingState
import app.rating.RatingViewModel

class MbRatingSheetDialog : BaseSheetDialog() {
    /**
     * Cleared in onDestroyView so no views are held after the view is gone; bindListeners does
     * nothing while this is null.
     */
    private var binding: CustomRatingSheetBinding? = null
    val viewModel by viewModels<RatingViewModel>()

    private fun observeState() {
        // Tied to viewLifecycleOwner, so updates follow the view's lifecycle rather than the
        // fragment's.
        viewModel.getState().observe(viewLifecycleOwner) { state ->
            handleState(state)
        }
    }

    private fun handleState(state: RatingState) {
        when (state) {
            is RatingState.Shown -> openStore()
            is RatingState.Hidden -> dismiss()
        }
    }

    private fun bindListeners() {
        binding?.let { sheetBinding ->
            sheetBinding.ratingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
                onRatingChanged(ratingBar, rating, fromUser)
            }
            sheetBinding.sendButton.setOnClickListener { view ->
                onSubmitClick(sheetBinding, view)
            }
            sheetBinding.omitButton.setOnClickListener { view ->
                onLaterClick(view)
            }
        }
    }

    private fun onRatingChanged(
        ratingBar: RatingBar,
        rating: Float,
        fromUser: Boolean,
    ) {
        // The float is truncated before normalizing, so 3.5 stars becomes 3, and the view model's
        // result is written back over the bar's value.
        val normalized = viewModel.normalizeRating(rating.toInt())
        ratingBar.rating = normalized
    }

    private fun onSubmitClick(binding: CustomRatingSheetBinding, view: View) {
        // Reads the bar at click time, so the value last written back by onRatingChanged is what
        // gets submitted.
        viewModel.onRatingSubmitted(binding.ratingBar.rating)
    }

    private fun onLaterClick(view: View) {
        // The sheet is not closed here; closing is left to handleState reacting to Hidden.
        viewModel.hideRating()
    }

    // Opens the bottom sheet fully and removes its collapsed height.
    private fun expandSheet() {
        // Assumes the dialog is a BottomSheetDialog containing design_bottom_sheet; if either is
        // absent, the non-null assertions throw.
        val sheetDialog = dialog as BottomSheetDialog?
        val bottomSheet = sheetDialog!!.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.peekHeight = 0
    }

    fun View.expandOnLayout() {
        // The listener removes itself, so the sheet is expanded once, after the first layout pass.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                expandSheet()
            }
        })
    }

    fun openStore() {
        val appPackageName = "es.zenvivex.laligatv"
        val marketUri = Uri.parse("market://details?id=$appPackageName")

        val marketIntent = Intent(Intent.ACTION_VIEW, marketUri).apply {
            // Keeps the store activity out of history and lets it open as its own task.
            addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            )
        }

        try {
            startActivity(marketIntent)
        } catch (e: ActivityNotFoundException) {
            val webUri = Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
            val webIntent = Intent(Intent.ACTION_VIEW, webUri)
            startActivity(webIntent)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val sheetBinding = CustomRatingSheetBinding.inflate(inflater, container, false)
        binding = sheetBinding
        return sheetBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // State is observed last, so a state that arrives immediately finds the listeners and
        // expand hook already in place.
        view.expandOnLayout()
        bindListeners()
        observeState()
    }
}
