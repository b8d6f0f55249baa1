/*
 * Maps DSP setting DTOs to DspSettings, turning each null field into an empty string; a null list
 * maps to an empty list.
 */
package app.mapper

import app.model.DspSettings
import es.zenvivex.laligatvott.remotedata.dto.DSPSettingDto

fun DSPSettingDto.toDspSetting() = DspSettings(
    this.idUser ?: "",
    this.idClient ?: "",
    this.setting ?: "",
    this.appConfiguration ?: ""
)

fun List<DSPSettingDto>?.toDspSettingList(): List<DspSettings> {
    return this?.map { it.toDspSetting() }?.toList() ?: emptyList()
}
