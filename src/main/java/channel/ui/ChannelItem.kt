/*
 * A sealed set of channel entries: a channel with possibly null data, an empty marker, or a
 * header.
 */
package channel.ui

import app.model.MyChannel

sealed class ChannelItem {
    class ChannelItemWithData(val myChannelBO: MyChannel?) : ChannelItem()
    object EmptyChannelItem : ChannelItem()
    class ChannelHeaderItem(val urlHeaderImage: String, val title: String) : ChannelItem()
}
