/*
 * Supplies a set of icons as Compose painters that a subclass can replace one at a time. Every
 * property except arrowBack loads a drawable by its id from IconResourceIds through
 * painterResource. arrowBack draws the Material auto-mirrored outlined arrow instead. Each getter
 * is @Composable, so an icon can only be read while composing. Each read builds a painter rather
 * than returning a stored one.
 */
package app.dimens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import app.res.IconResourceIds

/**
 * Though abstract, the class declares no abstract members, so a subclass that overrides nothing
 * still yields every default icon, and overriding one property leaves all the others as they are.
 */
abstract class SMIIcons {

    /**
     * Getter only, with no backing field: painterResource resolves the id against the current
     * composition's context at each read.
     */
    open val statusSending: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.statusSending)
    
    open val statusSent: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.statusSent)

    open val userAvatar: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.userAvatar)

    open val add: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.add)

    /**
     * Unlike its neighbours this needs no drawable resource; the vector is auto-mirrored, so it
     * flips in right-to-left layouts, and rememberVectorPainter keeps the painter across
     * recompositions.
     */
    open val arrowBack: Painter
        @Composable
        get() = rememberVectorPainter(image = Icons.AutoMirrored.Outlined.ArrowBack)

    open val bannerBusinessHours: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.bannerBusinessHours)

    open val bannerConnection: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.bannerConnection)

    open val botAvatar: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.botAvatar)

    open val camera: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.camera)

    open val cancel: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.cancel)

    open val check: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.check)

    open val chevronDown: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.chevronDown)

    open val chevronEnd: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.chevronEnd)

    open val delete: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.delete)

    open val download: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.download)

    open val error: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.error)

    open val file: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.file)

    open val form: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.form)

    open val jumpTo: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.jumpTo)

    open val noSearch: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.noSearch)

    open val optionsMenu: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.optionsMenu)

    open val photo: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.photo)

    open val placeholderImage: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.placeholderImage)

    open val dorveNoCard: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.dorveNoCard)

    open val search: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.search)

    open val send: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.send)

    open val share: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.share)

    /**
     * statusFailed and statusRead join statusSending and statusSent above as separate status
     * icons, each overridable on its own.
     */
    open val statusFailed: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.statusFailed)

    open val statusRead: Painter
        @Composable
        get() = painterResource(id = IconResourceIds.statusRead)
}
