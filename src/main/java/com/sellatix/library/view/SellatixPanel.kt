/*
 * Hosts a web panel inside a container view: it validates the caller's game data and settings,
 * asks a registry service for app details, and builds a WebFragment that it later attaches, shows,
 * hides or removes. initPanel stores the JSON data, optionally rebuilding gameInfo from a decoded
 * encodedRequest, then checks the PanelSettingModel; addingPanelSetting sizes the view, validates
 * the gameInfo fields and ensures a width before getAppInfo enqueues the registry call. A
 * successful response writes defaults into the shared PassDataObject, picks bundleJSUrl and
 * creates mFragment, while startPanel polls every second until that state is ready and then
 * commits the fragment once. Callers therefore run initPanel before startPanel, stopPanel or
 * hidePanel, and errors reach the host through mPanelDataListener.
 */
package com.sellatix.library.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.gson.d_2
import com.sellatix.library.interfaces.DataListener
import com.sellatix.library.interfaces.SellatixDataListener
import com.sellatix.library.model.AppInfoModel
import com.sellatix.library.model.PanelSettingModel
import com.sellatix.library.model.PassDataObject
import com.sellatix.library.model.USER_AUTHN_TOKEN_MODEL
import com.sellatix.library.model.encodedRequestModel
import com.sellatix.library.retrofit.APIClient
import com.sellatix.library.retrofit.ApiService
import com.sellatix.library.utils.JWTUtils
import com.sellatix.library.utils.NetworkUtil
import com.sellatix.library.utils.PreferenceUtils
import com.sellatix.library.utils.Utils
import com.sellatix.library.view.fragment.WebFragment
import com.sellatix.library.widget.PanelLayoutFTP
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Custom FrameLayout that drives the panel and also receives text messages from the hosted
 * fragment through DataListener.
 */
class SellatixPanel : FrameLayout , DataListener {

    val TAG:String = "SellatixPanel"
    /** POJO Object prepared To pass in Fragment **/
    var panelObject: JSONObject? = null
    var eventList = ArrayList<String>()
    /** POJO Object For Setting **/
    var panelSettingObject: PanelSettingModel? = null
    /** Event Listener To help Integration module **/
    var mPanelDataListener: SellatixDataListener? = null

    /**
     * Set true after the first successful replace in startPanel, so later starts only make
     * panelView visible; stopPanel resets it so the next start re-adds the fragment.
     */
    var fragmentInit: Boolean = false

    /** Panel Variable**/
     var encodedRequestObject: encodedRequestModel? =null
    var userAuthnTokenObject: USER_AUTHN_TOKEN_MODEL? =null

    /**
     * Stays empty until a registry response supplies a channel whose name starts with "smartApp";
     * startPanel keeps waiting while it is empty.
     */
    var bundleJSUrl:String = ""
    /**
     * Filled from the registry response and passed to WebFragment; an error page built before any
     * response receives the empty value.
     */
    var iconMinimize: String = ""


    /** view container and Fragment manager**/
    var supportFragmentManager: FragmentManager?= null
    /**
     * Begun in addingPanelSetting and renewed in stopPanel, because a committed
     * FragmentTransaction cannot be committed a second time.
     */
    var fragmentTransaction: FragmentTransaction?= null
    /**
     * Id of the panel view, used as the container for the fragment replace.
     */
    var viewContainer: Int = 0
    var mFragment              : WebFragment? = null

    /** Panel View **/
    var panelView: PanelLayoutFTP?= null



    /**
     * Forwards fragment messages to the host listener; a null message throws at the !! before
     * anything is forwarded.
     */
    override fun onDataReceived(message: String?) {
        Log.d(TAG, "onDataReceived${message!!}")
        mPanelDataListener?.updateLatestFrameStatus(message)

    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Logs only when showLog is true; it dereferences panelSettingObject and showLog with !!, so
     * it can run only after initPanel has assigned a setting with showLog set.
     */
    fun libraryLog(logMessage: String){
        if(panelSettingObject!!.showLog!!){
            Log.d(TAG,logMessage)
        }
    }

    //Case : When width attribute is Missing
    private fun addWidthObject(){
        libraryLog("Called: addWidthObject")
        // Default width of 100 % written into gameInfo when the caller gave none or a non-positive
        // value, after which the registry request continues as usual.
        val widthObject = JSONObject()
        widthObject.put("unit","%")
        widthObject.put("value",100)
        panelObject!!.getJSONObject("gameInfo").put("width",widthObject)
        apiCallMethod()
    }

    //Case : Initial Configuration Using PanelSetting Object
    private fun addingPanelSetting(){
        libraryLog("Called: addingPanelSetting")
        // Both objects are cast from the settings model; isPanelSettingNotNull has already ensured
        // they are not null.
        supportFragmentManager = panelSettingObject!!.supportManager as FragmentManager?
        panelView = panelSettingObject!!.panelView as PanelLayoutFTP?
        viewContainer = panelSettingObject!!.panelView!!.id
        // Only begun here; the transaction is committed later by startPanel.
        fragmentTransaction = supportFragmentManager!!.beginTransaction()

         libraryLog("Checking isVideoVisible")
         // Maximum width comes from Utils.panelWidth with 100 when video is visible and 30
         // otherwise.
         if(panelSettingObject!!.isVideoVisible!!)
         {
             libraryLog("isVideoVisible: " + panelSettingObject!!.isVideoVisible!!)
             libraryLog("Setting panel width to 100% ")
             panelView!!.setmMaxWidth(Utils.panelWidth(context,100))
         }else{
             libraryLog("isVideoVisible: " + panelSettingObject!!.isVideoVisible!!)
             libraryLog("Setting panel width to 30%% ")
             panelView!!.setmMaxWidth(Utils.panelWidth(context,30))
         }


        // Three outcomes: no gameInfo or missing mandatory fields show the error page, otherwise
        // the registry call runs, first adding a width if needed.
        if(isGameInfoDataFound()){
            //Data is not Empty
            if(isPanelDataNotNull()){
                // For example, a width of {"unit":"px","value":0} fails the > 0 test, so
                // addWidthObject overwrites it with 100 %.
                if(panelObject!!.getJSONObject("gameInfo").has("width") && panelObject!!.getJSONObject("gameInfo").getJSONObject("width").getInt("value") > 0) {
                    //Width object is already set, so adding it is skipped
                   apiCallMethod()
                }else{
                    addWidthObject()
                }
            }else{
                //Panel Data Not Found or Contain Missing Variable
                showErrorWebPage()
            }
        }else{
            PassDataObject.message = "GameInfo object not found"
            libraryLog(PassDataObject.message!!)
            showErrorWebPage()
        }
    }

    /**
     * Only forwards to getAppInfo.
     */
    private fun apiCallMethod() {
        libraryLog("Called: apiCallMethod")
        getAppInfo()
    }

    private fun getAppInfo() {
        libraryLog ("Called: getAppInfo")
        var gameInfo    = panelObject!!.getJSONObject("gameInfo")

        libraryLog ("gameInfo inside getAppInfo(): $gameInfo")

        // Environment falls back to an empty string and device to "smartApp"; broadcasterName is
        // read with getString, which is safe here because isPanelDataNotNull already required it.
        var environment =  if (gameInfo.has("environment")) gameInfo.getString("environment") else "";
        var device      = if (gameInfo.has("device")) gameInfo.getString("device") else "smartApp";

        // Without a network connection no request is sent, so mFragment and bundleJSUrl stay
        // unset.
        if (NetworkUtil.isNetworkAvailable(context)) {
            val call = APIClient.getApiClient()!!.create(ApiService::class.java)
                    .registryDetail(gameInfo.getString("broadcasterName") , environment, device, "1.1");

            // Logs the full request URL built from the four query values.
            libraryLog ("Request registry URL ${call!!.request().url}");

            // Retrofit on Android delivers these callbacks on the main thread, so the Toast and
            // fragment creation below run there.
            call.enqueue(object : Callback<AppInfoModel> {
                override  fun onResponse(
                  call: Call<AppInfoModel>,
                  response: Response<AppInfoModel>

                ) {

                    if (response.isSuccessful) {
                       try {

                           Log.e("Response :", response.toString())

                           // Only the first entry of data is used; an empty list leaves every
                           // field untouched and builds no fragment.
                           if (response.body()!!.data!!.isNotEmpty()) {
                               val appInfo = response.body()!!.data!![0].appInfo;
                               iconMinimize = appInfo!!.iconMinimize!!
                               PassDataObject.setChannelId_AppInfo(appInfo.defaultValues!!.channelId!!);

                               PassDataObject.defaultValueEnabled = appInfo.isDefaultValueEnabled;
                               PassDataObject.setBookId_AppInfoDefault( appInfo.defaultValues!!.bookId!!);
                               PassDataObject.setUserId_AppInfoDefault( appInfo.defaultValues!!.userId!!);
                               PassDataObject.setGameId_AppInfoDefault( appInfo.defaultValues!!.gameId!!);
                               PassDataObject.setEnv_AppInfoDefault(  appInfo.defaultValues!!.env!!);
                               PassDataObject.setBroadcasterName_AppInfoDefault( appInfo.defaultValues!!.broadcasterName!!);
                               PassDataObject.setWidthValue_AppInfoDefault( appInfo.defaultValues!!.widthValue!!);
                               PassDataObject.setWidthUnit_AppInfoDefault( appInfo.defaultValues!!.widthUnit!!);
                               PassDataObject.setDevice_AppInfoDefault( appInfo.defaultValues!!.device!!);
                               PassDataObject.setChannelId_AppInfoDefault( appInfo.defaultValues!!.channelId!!);

                               // Looks up the micro app with id "FMG"; if it is absent the !!
                               // throws and the catch below reports it to the listener.
                               val chanelList = appInfo.microAppList!!.find { it.appId == "FMG" }!!.chanelList!!;

                               if (!chanelList.isNullOrEmpty()) {
                                   // The labelled run lets return@breaking leave the loop at the
                                   // first matching channel; with channels "web" and "smartApp-tv"
                                   // the second one's appURL becomes bundleJSUrl, and with no
                                   // match the URL stays empty.
                                   run breaking@{

                                       for (chanel in chanelList) {

                                           if (!chanel.chanelName.isNullOrEmpty() && chanel.chanelName!!.startsWith("smartApp")) {

                                               bundleJSUrl = chanel.appURL!!

                                               return@breaking
                                           }

                                       }

                                   }

                                   // Runs whenever the channel list is non-empty, whether or not a
                                   // matching channel was found.
                                   initFragment()
                               }
                           }
                       }catch (e:Exception){

                           // Any exception from the many !! reads of the response body lands here
                           // and is passed to the host as a text message.
                           Log.e(TAG, "Registry response handling failed", e)
                           mPanelDataListener?.sellatixErrorMessage("Sellatix: Unexpected error: " + e.localizedMessage)
                       }
                    }  else{
                        // Any non-successful HTTP status shows this Toast instead of calling the
                        // listener.
                        Toast.makeText(context, "Please pass environment", Toast.LENGTH_SHORT).show()
                    }

                }

                override fun onFailure(call: Call<AppInfoModel>, t: Throwable) {
                    TODO("Not yet implemented")
                }

            });
        }

    }


    private fun initFragment() {
        libraryLog("Called: initFragment")
        // Publishes the panel data and script URL through PassDataObject before the fragment is
        // created.
        PassDataObject.panelData = panelObject
        PassDataObject.bundleJSUrl = bundleJSUrl;
        // The fragment is only created here; startPanel attaches it to viewContainer.
        mFragment = WebFragment.newInstance(iconMinimize,panelSettingObject!!,panelView!!,this)

    }

    /**
     * Sets the shared message on failure; addingPanelSetting writes the same message again
     * afterwards.
     */
    private fun isGameInfoDataFound(): Boolean {
        libraryLog("Called: isGameInfoDataFound")
        if (panelObject!!.has("gameInfo")) return true
        PassDataObject.message = "GameInfo object not found"
        return false
    }

    /**
     * Checks the four mandatory gameInfo strings; each missing or empty one is appended to errors
     * and overwrites PassDataObject.message, so the message ends up naming the last failure. With
     * gameId and environment missing, errors is [gameId, environment], the message is "Environment
     * not found" and the listener receives "…Missing Mandatory Input Data : [gameId,
     * environment]".
     */
    private fun isPanelDataNotNull(): Boolean {
        libraryLog("Called: isPanelDataNotNull")
        val gameInfo    = panelObject!!.getJSONObject("gameInfo")
        var errors      = ArrayList<String>()

        var isGameId    = false
        var isUserId    = false
        var isEnv       = false
        var isBroadcasterName = false


        if (gameInfo.has("gameId")&& gameInfo.getString("gameId").isNotEmpty()) isGameId  = true
        else {
            PassDataObject.message = "GameId not found"
            libraryLog(PassDataObject.message!!)
            errors.add("gameId")
        }

        if (gameInfo.has("broadcasterName")&& gameInfo.getString("broadcasterName").isNotEmpty()) isBroadcasterName = true
        else {
            PassDataObject.message = "Broadcaster Name not found"
            libraryLog(PassDataObject.message!!)
            errors.add("broadcasterName")
        }

        if (gameInfo.has("userId")&& gameInfo.getString("userId").isNotEmpty()) isUserId = true
        else {
            PassDataObject.message = "UserId not found"
            libraryLog(PassDataObject.message!!)
            errors.add("userId")
        }

        if (gameInfo.has("environment")&& gameInfo.getString("environment").isNotEmpty()) isEnv     = true
        else {
            PassDataObject.message = "Environment not found"
            libraryLog(PassDataObject.message!!)
            errors.add("environment")
        }

        val isNotNullOrEmpty: Boolean = isGameId && isUserId && isEnv && isBroadcasterName

        if(!isNotNullOrEmpty)
        // The listener is dereferenced with !!, so it must be set before initPanel whenever
        // mandatory data can be missing.
        mPanelDataListener!!.sellatixErrorMessage("SellatixValidationError: Missing Mandatory Input Data : " + errors)
        return isNotNullOrEmpty
    }

    /**
     * Checks run in order, so PassDataObject.message names only the first missing piece: the
     * setting itself, then the fragment manager, then the view.
     */
    private fun isPanelSettingNotNull(): Boolean {
        libraryLog("Called: isPanelSettingNotNull")
        if(panelSettingObject == null) {
            PassDataObject.message = "PanelSetting object not found"
            return false
        }
         if(panelSettingObject!!.supportManager == null) {
            PassDataObject.message = "FragmentManager not found"
            return false
        }
        else if (panelSettingObject!!.panelView == null) {
            PassDataObject.message = "Panel Display view not found"
            return false
        }
        return true
    }


    /**
     * Builds the fragment with the same factory as the success path; bundleJSUrl is not set on
     * this path, and startPanel's readiness check still requires it.
     */
    private fun showErrorWebPage(){
        libraryLog("Called: showErrorWebPage")
        mFragment = WebFragment.newInstance(iconMinimize,panelSettingObject!!,panelView!!,this)
    }

    /**Panel to hide whenever required.**/
    fun hidePanel() {
        libraryLog("Called: hidePanel")
        // Hides the view only once supportFragmentManager has been assigned, which happens in
        // addingPanelSetting.
        supportFragmentManager?.let {
            panelView!!.visibility= View.GONE
        }
    }



    /** Panel to initialise whenever required **/
    fun initPanel(panelData: JSONObject, panelSetting: PanelSettingModel) {

        Log.d(TAG, "Called: initPanel(panelData , panelSetting )")
        Log.d(TAG, "panelData: $panelData")
        Log.d(TAG, "PanelSetting: {supportManager: ${panelSetting.supportManager} ,panelView: ${panelSetting.panelView} , showLog: ${panelSetting.showLog}  , displayPortraitIcon: ${panelSetting.displayPortraitIcon}, layoutWidth: ${panelSetting.layoutWidth}  }")


               // Preferences are initialised and the stored panel status cleared before any data
               // is processed.
               PreferenceUtils.init(context);
               PreferenceUtils.setPanelStatus("");
        /** Setting up Panel Data **/
        panelObject = panelData
        // optJSONObject yields null when gameInfo is missing or not an object, which skips the
        // encodedRequest branch.
        var gameInfo    = panelData.optJSONObject("gameInfo")


        Log.d(TAG, "gameInfo inside initPanel: $gameInfo")

        if(gameInfo != null && gameInfo.has("encodedRequest")){
            if(gameInfo.get("encodedRequest").toString().isNotEmpty()) {
                // Only the body part of the token is decoded and then mapped into
                // encodedRequestObject.
                val jwtTokenDecoded = JWTUtils.decodedBody(gameInfo.getString("encodedRequest"))
                this.encodedRequestObject= d_2().h(jwtTokenDecoded, encodedRequestModel::class.java)


                //Rebuild the gameInfo object from the decoded encoded request
                val encodedGameInfo = JSONObject()
                // The caller's gameInfo is replaced entirely by these five keys, so values such as
                // width or device are dropped and later fall back to their defaults.
                encodedGameInfo.put("gameId",encodedRequestObject!!.gameId)
                encodedGameInfo.put("broadcasterName",encodedRequestObject!!.broadcasterName)
                encodedGameInfo.put("environment",encodedRequestObject!!.env)
                encodedGameInfo.put("userId",encodedRequestObject!!.userId)
                encodedGameInfo.put("encodedRequest",gameInfo.get("encodedRequest"))
                panelObject!!.put("gameInfo", encodedGameInfo)
                Log.d(TAG,"gameInfo inside encodedRequest: $encodedGameInfo ")

            }

        }

        /** Setting up Panel Setting**/
        panelSettingObject =panelSetting
        // Without a valid setting the error page is built, which needs panelView and so throws on
        // a null panelView.
        if(isPanelSettingNotNull()) {
            //Start Panel Setting
            libraryLog("isPanelSettingNotNull : true :: Calling addPanelSetting")
            addingPanelSetting()
        }else {
            //Panel Setting not found
            libraryLog("isPanelSettingNotNull : false :: PANEL SETTINGS NOT FOUND")
            PassDataObject.message = "PanelSetting object not found"
            libraryLog(PassDataObject.message!!)
            showErrorWebPage()
        }
    }

    /**Panel to handle JS Data listener**/
    fun jsDataListener(mPanelDataListener: SellatixDataListener?) {
        // Sets the same field as setDataListener and subscribe; whichever runs last wins.
        this.mPanelDataListener = mPanelDataListener
    }

    fun setDataListener(listener: SellatixDataListener) {
        mPanelDataListener = listener
    }

    /** Panel to start whenever required **/
    fun startPanel() {
        libraryLog("Called: startPanel")
        // Each attempt runs on the main looper after 1000 ms and reschedules itself until the
        // fragment manager, fragment and URL all exist, since the registry response arrives
        // asynchronously.
        Handler(Looper.getMainLooper()).postDelayed({
            if (supportFragmentManager != null && mFragment != null && bundleJSUrl.isNotEmpty()) {
                if(fragmentInit){
                    panelView!!.visibility= View.VISIBLE
                }else{
                fragmentInit = true
                // Commits the transaction begun in addingPanelSetting or renewed in stopPanel.
                fragmentTransaction!!.replace(viewContainer, mFragment!!).commit()}
            }else{
                startPanel()
            }
        }, 1000)
    }


    /** Panel to stop whenever required **/
    fun stopPanel() {
        libraryLog("Called: stopPanel")
        // Removes the fragment in its own transaction, then opens a fresh one and clears
        // fragmentInit so a later startPanel can replace the container again; mFragment itself is
        // kept for that reuse.
        supportFragmentManager?.let {
            if (mFragment != null) {
                it.beginTransaction().remove(mFragment!!).commit()
                fragmentTransaction = it.beginTransaction()
                fragmentInit = false
            }
        }
    }

    /** Panel to subscribe whenever required **/
    fun subscribe(api_type: String,api_name: String,requestObject: JSONObject, mPanelDataListener: SellatixDataListener?) {
        libraryLog("Called: subscribe")
        // Only the listener is stored; none of the api_type branches does any work.
        this.mPanelDataListener= mPanelDataListener
        when(api_type){
            "Query" ->{}
            "Mutation" ->{}
            "Subscription" ->{}

            else ->{}
        }
    }



    /** Panel to unsubscribe whenever required **/

    fun unsubscribe(event:String){
        libraryLog("Called: unsubscribe")
        // Removes the first matching entry; an unknown event leaves the list unchanged.
        eventList.remove(event)
    }

    /**
     * The event-and-result callback from DataListener is accepted and ignored.
     */
    override fun onDataReceived(event: String?, result: Any?) {
    }

}
