/*
 * Directions a form can move between sections, including submitting.
 */
package com.salesforce.android.smi.ui.internal.screens.form.components

internal enum class SectionDirection {
    CancelLeave, Leave, Back, Next, Submit,
}
