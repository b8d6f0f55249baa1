package app.views

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * Inflates a list item's data-binding layout for this parent, not attached to it (the adapters
 * attach their holders' views themselves); the binding type is the one the holder takes.
 */
fun <T : ViewDataBinding> ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): T =
    DataBindingUtil.inflate(LayoutInflater.from(context), layout, this, attachToRoot)
