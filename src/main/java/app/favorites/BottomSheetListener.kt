package app.favorites

/** Told by the video interaction sheet when its video is added to or removed from favourites. */
interface BottomSheetListener {
    fun onFavoriteAdded()
    fun onFavoriteRemoved()
}
