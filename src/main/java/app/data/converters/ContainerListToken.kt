package app.data.converters

import es.zenvivex.laligatvott.localData.entities.Container

// Type token for a list of containers
internal class ContainerListToken : ka.a_2<List<Container?>?>()
