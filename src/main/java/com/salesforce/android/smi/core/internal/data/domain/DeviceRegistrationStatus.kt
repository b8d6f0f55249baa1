package com.salesforce.android.smi.core.internal.data.domain

/** Whether this device is registered with the messaging service for notifications. */
enum class DeviceRegistrationStatus { Registered, Unregistered }
