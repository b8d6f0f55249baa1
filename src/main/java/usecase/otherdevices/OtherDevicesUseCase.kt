/*
 * Fetching other devices takes no input and returns the list straight from the injected
 * ItemListSource.
 */
package usecase.otherdevices

import api.repository.ItemListSource
import app.model.OtherDevices
import es.zenvivex.laligatvott.domain.base.UseCase

class OtherDevicesUseCase(private val otherDevicesRepository: ItemListSource) : UseCase<Unit, List<OtherDevices>>() {
    override suspend fun useCaseFunction(input: Unit): List<OtherDevices> = otherDevicesRepository.getItems()
}
