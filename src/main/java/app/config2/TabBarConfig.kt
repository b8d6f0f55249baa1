package app.config2

import api.repository.ItemListSource2
import app.config4.ConfigStore
import app.model.TabBar
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.domain.enums.TabBarNameBO
import es.zenvivex.laligatvott.domain.enums.TabTypesBO

/**
 * The main screen's tab bar as the remote configuration sets it: home, explore, schedules, the leagues
 * page when the tenant names one, My channel when the configuration enables it, and the profile.
 */
class TabBarConfig(private val hasMyChannel: Boolean) : ItemListSource2 {
    override fun getItemList(): List<TabBar> = listOfNotNull(
        TabBar(R.string.tab_home, TabTypesBO.HOME, TabBarNameBO.INICIO, R.drawable.ic_tab_home, R.drawable.ic_tab_home),
        TabBar(R.string.tab_explore, TabTypesBO.EXPLORE, TabBarNameBO.EXPLORAR, R.drawable.ic_tab_explore, R.drawable.ic_tab_explore),
        TabBar(R.string.schedules_tab, TabTypesBO.SCHEDULES, TabBarNameBO.DIRECTOS_PROGRAMADOS, R.drawable.ic_alert_outline, R.drawable.ic_alert_fill),
        TabBar(R.string.tab_leagues, TabTypesBO.LEAGUES, TabBarNameBO.LEAGUE, R.drawable.ic_tab_explore, R.drawable.ic_tab_explore)
            .takeIf { ConfigStore.minVolume().isNotEmpty() },
        TabBar(R.string.tab_my_channel, TabTypesBO.MYCHANNEL, TabBarNameBO.MI_CANAL, R.drawable.ic_my_channel, R.drawable.ic_my_channel)
            .takeIf { hasMyChannel },
        TabBar(R.string.tab_profile, TabTypesBO.PROFILE, TabBarNameBO.PERFIL, R.drawable.ic_tab_profile, R.drawable.ic_tab_profile),
    )
}
