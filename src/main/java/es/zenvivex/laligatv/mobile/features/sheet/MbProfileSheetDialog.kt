/*
 * Bottom sheet whose two buttons only call its view model; the sheet runs the caller's callback
 * when the view model's allowEvent fires, and dismisses itself when its dismissEvent fires.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.sheet.base.BaseSheetDialog
import es.zenvivex.laligatv.R

/**
 * The profile-conditions sheet: accepting tells the caller (the main screen enables the profile
 * consent), closing only dismisses.
 */
class MbProfileSheetDialog() : BaseSheetDialog() {

    /**
     * A no-op by default, and a sheet the framework rebuilds through the empty constructor keeps
     * that no-op, because the callback is not put in the fragment's arguments.
     */
    private var onAccept: () -> Unit = {}
    private val viewModel by viewModels<MbProfileSheetDialogViewModel>()

    constructor(onAccept: () -> Unit) : this() {
        this.onAccept = onAccept
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.mb_sheet_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.sheet_profile_accept).setOnClickListener { viewModel.confirm() }
        view.findViewById<View>(R.id.sheet_profile_close).setOnClickListener { viewModel.onCancel() }
        // This observer does not dismiss the sheet; only dismissEvent closes it.
        viewModel.allowEvent.observe(viewLifecycleOwner) { onAccept() }
        viewModel.dismissEvent.observe(viewLifecycleOwner) { dismiss() }
    }
}
