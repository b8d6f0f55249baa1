/*
 * Declares a FileProvider subclass that adds nothing and inherits all behavior.
 */
package com.salesforce.android.smi.ui

import androidx.core.content.FileProvider

/**
 * Suppresses the lint warning for the class having no body.
 */
@Suppress("EmptyClassBlock")
class UIFileProvider : FileProvider()
