/*
 * Holds the host activity whose fragment manager the subclasses show sheets on.
 */
package app.dialogs

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivityLauncher(val activity: AppCompatActivity)
