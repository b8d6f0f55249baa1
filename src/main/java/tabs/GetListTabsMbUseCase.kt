package tabs

import api.repository.ItemListSource2
import app.model.TabBar
import es.zenvivex.laligatvott.domain.base.UseCase

/** The main screen's tabs, in bar order. */
class GetListTabsMbUseCase(private val tabsRepository: ItemListSource2) : UseCase<Unit, List<TabBar>>() {
    override suspend fun useCaseFunction(input: Unit): List<TabBar> = tabsRepository.getItemList()
}
