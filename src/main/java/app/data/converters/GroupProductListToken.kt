package app.data.converters

import es.zenvivex.laligatvott.localData.entities.GroupProduct

// Type token for a list of group products
internal class GroupProductListToken : com.google.gson.reflect.TypeToken<List<GroupProduct?>?>()
