package com.salesforce.android.smi.network.api.rest

/** Which way entries are listed from a timestamp: older first (Ascending) or newer first (Descending). */
enum class QueryDirection(val value: String) { Ascending("FromStart"), Descending("FromEnd") }
