package app.sheet.base

import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The one base of the app's bottom sheets: a material bottom sheet whose view models with
 * constructor parameters are made by the app component (cf.DefaultViewModelFactories), any other by the default factory.
 */
abstract class BaseSheetDialog : BottomSheetDialogFragment() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = cf.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
