package playback

/**
 * Joins player controls and stream access in one type, adding no members.
 */
interface PlaybackController : PlayerControls, StreamProvider
