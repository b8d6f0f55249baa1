package app.data.converters

import es.zenvivex.laligatvott.localData.entities.Container

// Type token for a list of containers
internal class ContainerListToken : com.google.gson.reflect.TypeToken<List<Container?>?>()
