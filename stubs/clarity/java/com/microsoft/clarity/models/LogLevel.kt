// Stand-in for Microsoft Clarity's log levels (not served by Maven Central).
package com.microsoft.clarity.models

enum class LogLevel { Verbose, Debug, Info, Warning, Error, None }
