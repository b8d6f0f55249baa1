/*
 * Creates a SQLCipher-encrypted Room database through SingletonHolder: the wrapped creator loads
 * the native library, then hands the caller's creator a database name and an open-helper factory.
 * The name comes from the device installation id and the optional prefix. The factory's key bytes
 * come from hmac over that same name and the device's encryption target.
 */
package com.salesforce.android.smi.core.internal.data.local

import android.content.Context
import androidx.room.RoomDatabase
import com.salesforce.android.smi.common.internal.util.SingletonHolder
import com.salesforce.android.smi.core.internal.data.install.Device
import app.database.SqlCipherLoader
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

internal abstract class DatabaseSingleton<T : RoomDatabase>(
    val namePrefix: String?,
    creator: (context: Context, databaseName: String, openHelperFactory: SupportOpenHelperFactory) -> T,
) : SingletonHolder<T, Context>(
    creator = { context ->
        SqlCipherLoader.loadNativeLibrary()
        creator(context, getDatabaseName(context, namePrefix), getOpenHelperFactory(context, namePrefix))
    }
) {

    companion object {
        private fun getOpenHelperFactory(context: Context, namePrefix: String?): SupportOpenHelperFactory = SupportOpenHelperFactory(deriveKeyBytes(context, getDatabaseName(context, namePrefix), device(context).getEncryptionTarget()))

        fun deriveKeyBytes(context: Context, databaseName: String, target: String) =
            EncryptionProvider.createIfAbsent(context.applicationContext).hmac(databaseName, target).toByteArray()

        /**
         * Prefix "chat" with installation id "abc" gives "chat-abc"; a null prefix gives just
         * "abc".
         */
        private fun getDatabaseName(context: Context, namePrefix: String?) = if (namePrefix == null) {
            device(context).getInstallationId()
        } else {
            "$namePrefix-${device(context).getInstallationId()}"
        }

        fun device(context: Context) = Device.createIfAbsent(context.applicationContext)
    }
}
