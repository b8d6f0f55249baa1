package app.util3

import es.zenvivex.laligatv.BuildConfig
import java.util.Locale

fun buildShareText(
    environment: String,
    idUser: String,
    appName: String,
): String {
    val versionName: String = AppVersion.versionName
    val versionCode: Int = AppVersion.versionCode

    // Si hay user id, se pinta salvo en release pro

    val textSeparator = "\n idUser: "

    // An empty id drops the separator too.
    val idUserText: String = if (idUser.isEmpty()) {
        ""
    } else {
        textSeparator + idUser
    }

    // Si  (release & pro) no se muestra el mensaje de entorno

    val isReleasePro = "release".equals(
        BuildConfig.BUILD_TYPE,
        ignoreCase = true
    ) && "pro".equals(BuildConfig.FLAVOR, ignoreCase = true)

    // Release builds of the pro flavor hide both the environment and the user id.
    val envText: String = if (isReleasePro) "" else environment
    val userText: String = if (isReleasePro) "" else idUserText

    // For example, "App 1.2 (34) DEV\n idUser: 42".
    return "$appName $versionName ($versionCode) ${envText.uppercase(Locale.ROOT)}$userText"
}
