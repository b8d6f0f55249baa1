/*
 * Loads a drawable with no theme, so theme attributes it references are not resolved.
 */
package app.util3

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes

@SuppressLint("UseCompatLoadingForDrawables")
fun Resources.getDrawableCompat(@DrawableRes id: Int): Drawable =
    this.getDrawable(id, null)
