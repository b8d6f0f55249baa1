/*
 * Supplies an EncryptionHelper through SingletonHolder's createIfAbsent; DatabaseSingleton calls
 * its hmac to derive database key bytes.
 */
package com.salesforce.android.smi.core.internal.data.local

import android.content.Context
import com.salesforce.android.smi.common.internal.util.SingletonHolder
import encryption.EncryptionHelper

internal object EncryptionProvider : SingletonHolder<EncryptionHelper, Context>(::EncryptionHelper)
