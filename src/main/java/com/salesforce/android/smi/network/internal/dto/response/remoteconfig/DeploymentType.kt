package com.salesforce.android.smi.network.internal.dto.response.remoteconfig

/** The kind of deployment the remote configuration describes; unknown kinds read as Mobile. */
enum class DeploymentType { Mobile, Web }
