/*
 * Stateless factories for feature settings. Two providers expose concrete classes (TabBarConfig,
 * OtherDeviceRepository) only through the ItemListSource2 and ItemListSource interfaces, and
 * getApiVersion always returns the fixed number 2.
 */
package app.di2

import api.repository.ItemListSource
import api.repository.ItemListSource2
import app.config2.LocalBuildConfig
import channel.ui.ProfileMenuProvider
import app.config2.TabBarConfig
import ui.otherdevices.OtherDeviceRepository

object FeatureModule {
    fun getApiVersion(): Int {
        return 2
    }

    fun provideAppFeatureFlags(): ProfileMenuProvider = ProfileMenuProvider()

    fun provideMyChannelSettings(hasMyChannel: Boolean): ItemListSource2 = TabBarConfig(hasMyChannel)

    fun provideChannelSettings(): LocalBuildConfig = LocalBuildConfig()

    fun provideWebUrlNavigation(urlWeb: String): ItemListSource =
        OtherDeviceRepository(urlWeb)
}
