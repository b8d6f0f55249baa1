/*
 * Ad module contract: an AuthInfoMapper over AdEventListener exposing a nullable ad-enabled flag,
 * module information and release.
 */
package ads.analytics

import com.bitmovin.analytics.data.AdModuleInformation
import common.AuthInfoMapper

public interface AdModule : AuthInfoMapper<AdEventListener>
{
    public val isAdEnabled: Boolean?

    public val adModuleInformation: AdModuleInformation

    public override fun release()
}
