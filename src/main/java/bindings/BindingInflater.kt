package bindings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/** Inflates a data-binding row layout into its parent list, not attached. */
object BindingInflater {
    fun <T : ViewDataBinding> inflateBinding(parent: ViewGroup, @LayoutRes layout: Int): T =
        DataBindingUtil.inflate(LayoutInflater.from(parent.context), layout, parent, false)
}
