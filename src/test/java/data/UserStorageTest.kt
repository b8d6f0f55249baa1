/*
 * Stores a user through UserRoomDataSource over the database that DatabaseModule builds, then
 * saves the same object again after renaming it. Reading the user back must give the new name, so
 * the second save replaced the first.
 */
package data

import android.app.Application
import android.provider.Settings
import di.database.DatabaseModule
import es.zenvivex.laligatvott.localData.entities.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import roomdatasource.UserRoomDataSource

/** The stored user that the splash routes on: the app's database as DatabaseModule opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserStorageTest {

    @Test
    fun storedUserIsReadBackAndReplaced() {
        val context = RuntimeEnvironment.getApplication()
        // Gives the Robolectric device a fixed ANDROID_ID before the database is built from this
        // context.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val users = UserRoomDataSource(DatabaseModule().provideDatabase(context))
        // A freshly built database must hold no current user, so the test starts from null.
        assertNull(users.getCurrentUser())

        val user = User().apply { idUser = "fan-1001"; name = "Ana" }
        runBlocking { users.saveUser(user) }
        // The same object with the same idUser is saved a second time, so the test expects a
        // replace rather than a second row or a failed insert.
        user.name = "Ana María"
        runBlocking { users.saveUser(user) }

        assertEquals("Ana María", runBlocking { users.getUser() }?.name)
    }
}
