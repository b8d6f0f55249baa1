// Stand-in for Microsoft Clarity's start configuration (not served by Maven Central).
package com.microsoft.clarity

import com.microsoft.clarity.models.LogLevel

data class ClarityConfig(val projectId: String, val logLevel: LogLevel = LogLevel.None)
