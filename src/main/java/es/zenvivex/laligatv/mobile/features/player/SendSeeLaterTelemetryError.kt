package es.zenvivex.laligatv.mobile.features.player

// Failures are ignored.
suspend fun sendSeeLaterTelemetryError(error : Throwable) {

}
