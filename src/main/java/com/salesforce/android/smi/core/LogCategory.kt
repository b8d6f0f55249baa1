/*
 * Lists log categories, each paired with a lowercase package-name string.
 */
package com.salesforce.android.smi.core

enum class LogCategory(val packageName: String) {
    SMI("smi"),
    COMMON("common"),
    NETWORK("network"),
    CORE("core"),
    UI("ui");
}
