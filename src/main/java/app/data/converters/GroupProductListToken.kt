package app.data.converters

import es.zenvivex.laligatvott.localData.entities.GroupProduct

// Type token for a list of group products
internal class GroupProductListToken : ka.a_2<List<GroupProduct?>?>()
