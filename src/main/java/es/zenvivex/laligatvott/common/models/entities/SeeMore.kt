/*
 * A content item that reports the SEE_MORE type and ignores clicks.
 */
package es.zenvivex.laligatvott.common.models.entities

import androidx.fragment.app.Fragment
import app.base.core.common.enums.ContentType
import app.base.core.common.interfaces.ContentItem

class SeeMore : ContentItem {
    private var name: String? = null
    override val contentType: ContentType
        get() = ContentType.SEE_MORE

    override fun onClick(fragment: Fragment) {}
}
