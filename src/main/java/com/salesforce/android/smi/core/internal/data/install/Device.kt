package com.salesforce.android.smi.core.internal.data.install

import android.content.Context
import com.salesforce.android.smi.common.internal.util.SingletonHolder
import java.util.UUID

/** This installation: its id (made once, kept in private preferences) and what the chat store's key is bound to. */
internal class Device private constructor(private val context: Context) {

    private val prefs = context.getSharedPreferences("smi_device", Context.MODE_PRIVATE)

    fun getInstallationId(): String =
        prefs.getString(KEY_ID, null) ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_ID, it).apply() }

    fun getEncryptionTarget(): String = context.packageName

    companion object : SingletonHolder<Device, Context>(::Device) {
        private const val KEY_ID = "installationId"
    }
}
