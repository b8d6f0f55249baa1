package data

import di.database.DatabaseModule
import es.zenvivex.laligatv.Database
import es.zenvivex.laligatvott.common.core.exception.BusinessException
import es.zenvivex.laligatvott.common.core.exception.ErrorType
import es.zenvivex.laligatvott.localData.entities.AuthInfo
import es.zenvivex.laligatvott.localData.entities.ProductRatePlan
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.localData.entities.UserSubscription
import es.zenvivex.laligatvott.localData.enums.CategoryType
import es.zenvivex.laligatvott.localData.enums.RatePlanTypeC
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import kotlinx.coroutines.runBlocking
import onboarding.Onboarding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profile.ProfileTab
import roomdatasource.PurchaseRoomDataSource
import roomdatasource.UserRoomDataSource

/** The rules under the screens' data: entitlement checks, token refresh, the database's upgrade. */
@RunWith(RobolectricTestRunner::class)
class DataRulesTest {

    private fun <T> withBackend(block: (stubs.backend.BackendStub) -> T): T {
        val backend = stubs.backend.BackendStub.start()
        try { return block(backend) } finally { backend.stop() }
    }

    /** What SubscriptionsUtils reads from the database: no products offer nothing; single-payment subscriptions don't count. */
    @Test
    fun subscriptionChecksReadTheStoredProductsAndSubscriptions() = withBackend {
        Onboarding.splashDone()
        val c = Onboarding.component
        fun load() = SubscriptionsUtils.load(c.productLocalDataSource, c.userSubscriptionDataSource())
        runBlocking { c.productLocalDataSource.clear(); c.userSubscriptionDataSource().clear() }
        assertFalse(load().hasActiveSubscription())

        runBlocking { c.purchaseRepository.saveProducts(c.purchaseRepository.getProducts()) }
        assertTrue(load().hasProducts() && load().hasActiveSubscription() && !load().hasUserSubscriptions())

        val plans = SubscriptionsUtils.products!!.first().productRatePlans
        fun subscription(id: String, type: RatePlanTypeC) = UserSubscription(id, id, id, "2024-01-01T00:00:00", "2099-12-31T00:00:00", "2099-12-31T00:00:00", "google",
            ProductRatePlan(status = "Active", ratePlanTypeC = type.getValue()), plans.map { it.copy(pesoC = 0, ratePlanTypeC = type) },
            "", CategoryType.Other, CategoryType.Other, "", emptyList())
        runBlocking { c.userSubscriptionDataSource().insertUserSubscriptions(listOf(subscription("ppv", RatePlanTypeC.SinglePayment))) }
        assertTrue(!load().hasUserSubscriptions() && load().hasActiveSubscription())

        runBlocking { c.userSubscriptionDataSource().insertUserSubscriptions(listOf(subscription("std", RatePlanTypeC.Standard))) }
        assertTrue(load().hasActiveSubscriptions() && load().hasInactiveSubscriptions())
        // A standard subscriber is offered only single-payment products.
        assertEquals(load().hasSecondaryPlan(), load().hasActiveSubscription())
    }

    /** Both authenticators: a refused access token is refreshed once with the stored refresh token and the call retried (a bad refresh token passes the 401 on); a refused guest token is renewed. */
    @Test
    fun expiredAccessTokenIsRefreshedOnce() = withBackend { backend ->
        Onboarding.splashDone()
        val users = Onboarding.component.userDataSource()
        val user = ProfileTab.signedIn(backend).apply { authInfo = AuthInfo("expired", authInfo!!.refreshToken) }
        runBlocking { users.saveUser(user) }
        val fan = runBlocking { Onboarding.component.dspDataSource.getDspUser(user.getAuthorizationHeader()) }
        assertEquals(backend.recentRequests().toString(), "fan-1001", fan.idUser)
        assertNotEquals("expired", users.getCurrentUser()!!.authInfo!!.accessToken)

        runBlocking { users.saveUser(user.apply { authInfo = AuthInfo("expired", "bad-refresh") }) }
        val error = runCatching { runBlocking { Onboarding.component.dspDataSource.getDspUser(user.getAuthorizationHeader()) } }
        assertEquals(ErrorType.UNAUTHORIZED, (error.exceptionOrNull() as BusinessException).errorType)

        // A guest's refused token (identity service) is replaced by a new guest token, and the call retried.
        runBlocking { users.saveUser(user.apply { authInfo = null; guest.token = "expired" }) }
        runBlocking { Onboarding.component.guestDataSource.policies("Bearer expired", "en") }
        assertNotEquals(backend.recentRequests().toString(), "expired", users.getCurrentUser()!!.guest.token)
    }

    /** The backend's label positions are written with a hyphen: middle-right places the label on the right. */
    @Test
    fun middleRightLabelPositionIsRead() {
        assertEquals(es.zenvivex.laligatvott.domain.enums.PositionLabelBO.MIDDLE_RIGHT, app.mapper.toPositionLabel("middle-right", true))
    }

    /** A video in an error body keeps its tags and layout. */
    @Test
    fun errorBodyVideoKeepsItsTagsAndLayout() {
        val video = es.zenvivex.laligatvott.remotedata.dto.ErrorBodyVideoDto.parse("""{"video":{"id":"v-1","tags":[{"code":"cup"}],"layout":{"shape":"landscape"}}}""").video
        assertEquals("cup", video?.tagDtos?.single()?.code)
        assertEquals("landscape", video?.layoutDto?.shape)
    }

    /** An install at database version 14 opens at 17 through the migrations, keeping its user. */
    @Test
    fun databaseOfVersion14IsMigrated() {
        val app = Onboarding.app
        val old = DatabaseModule().provideDatabase(app)
        runBlocking { UserRoomDataSource(old).saveUser(User().apply { idUser = "fan-old"; name = "Old" }) }
        old.openHelper.writableDatabase.run {
            execSQL("ALTER TABLE User DROP COLUMN mobileNumber")
            execSQL("ALTER TABLE Product DROP COLUMN hidden")
            execSQL("DROP TABLE PurchaseInfo")
            version = 14
        }
        old.close()

        val db = DatabaseModule().provideDatabase(app)
        assertEquals(17, db.openHelper.readableDatabase.version)
        assertEquals("Old", runBlocking { UserRoomDataSource(db).getUser() }?.name)
        assertTrue(runBlocking { PurchaseRoomDataSource(db).getPurchaseInfos() }.isEmpty())
    }

    /** Notify and already-seen bookmarks keep apart, also those a version 8 install stored under one code. */
    @Test
    fun notifyAndAlreadySeenBookmarksKeepApart() {
        Onboarding.app.openOrCreateDatabase("database.db", 0, null).run {
            execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, video_id TEXT, metadata TEXT, type TEXT, time TEXT)")
            execSQL("INSERT INTO bookmarks (video_id, metadata, type, time) VALUES ('101', '', '3', '1'), ('yt-seen', NULL, '3', '1')")
            version = 8
            close()
        }
        val db = Database(Onboarding.app)
        db.addBookmark("102", "", Database.BOOKMARK_TYPE.NOTIFY)
        assertEquals(setOf("101", "102"), db.getBookmarks(Database.BOOKMARK_TYPE.NOTIFY))
        assertEquals(setOf("yt-seen"), db.getBookmarks(Database.BOOKMARK_TYPE.ALREADY_SEEN))
    }
}
