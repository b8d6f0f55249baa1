package app.data.converters

import es.zenvivex.laligatvott.localData.entities.Video

// Type token for a list of videos
internal class VideoListToken : com.google.gson.reflect.TypeToken<List<Video?>?>()
