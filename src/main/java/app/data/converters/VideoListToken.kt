package app.data.converters

import es.zenvivex.laligatvott.localData.entities.Video

// Type token for a list of videos
internal class VideoListToken : ka.a_2<List<Video?>?>()
