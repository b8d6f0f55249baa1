/*
 * Closed set of cast events: four classes carry data (audio list, chosen audio which may be null,
 * seek time as Double, duration as Int), and seven singleton objects signal connection and
 * playback states.
 */
package app.player.chromecast

import es.zenvivex.laligatv.mobile.features.chromecast.models.Audio

sealed class ChromecastEvent {
	class AudioListEvent(val audios: List<Audio>) : ChromecastEvent()
	class SelectAudioEvent(val currentAudio: Audio?) : ChromecastEvent()
	class SeekEvent(val time : Double) : ChromecastEvent()
	class SetDurationEvent(val duration : Int) : ChromecastEvent()
	object Ended : ChromecastEvent()
	object Disconnected : ChromecastEvent()
	object Error : ChromecastEvent()



	object Connected : ChromecastEvent()
	object Idle : ChromecastEvent()
	object Playing : ChromecastEvent()
	object Loading : ChromecastEvent()
}
