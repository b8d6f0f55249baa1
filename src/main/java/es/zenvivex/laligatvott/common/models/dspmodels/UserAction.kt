/*
 * Gson request body with three exposed string fields sent as ActionId, ClientId and ContextData;
 * the values are fixed at construction and have no getters.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserAction(
  @field:Expose @field:SerializedName(value = "ActionId") private val actionId: String,
  @field:Expose @field:SerializedName(value = "ClientId") private val clientId: String,
  @field:Expose @field:SerializedName(value = "ContextData") private val contextData: String
)
