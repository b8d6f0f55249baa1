package app.data.converters

import es.zenvivex.laligatvott.localData.entities.ProductRatePlans

// Type token for a list of product rate plans
internal class ProductRatePlansListToken : com.google.gson.reflect.TypeToken<List<ProductRatePlans?>?>()
