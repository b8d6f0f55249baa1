/*
 * Hosts a WebView that loads a bundled HTML page. Once the page finishes loading, it passes the
 * page configuration read from PassDataObject. It then resizes or hides the surrounding panel as
 * the page reports its state. newInstance stores the callback, panel view and settings in
 * companion fields that the lifecycle methods read, so it has to run before the fragment is shown.
 * Messages from the page reach onJsDataReceived, which forwards them, keeps the latest in
 * PreferenceUtils.panelStatus and applies it through resizeLayout; orientationChange replays that
 * stored status after a rotation. An info icon, downloaded on a background thread, opens a bottom
 * dialog that closes itself after ten seconds.
 */
package com.sellatix.library.view.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment

import com.sellatix.library.interfaces.DataListener
import com.sellatix.library.interfaces.JSInterface
import com.sellatix.library.interfaces.WebDataListener
import com.sellatix.library.model.PanelSettingModel
import com.sellatix.library.model.PassDataObject
import com.sellatix.library.utils.PreferenceUtils
import com.sellatix.library.utils.Utils
import com.sellatix.library.widget.PanelLayoutFTP

import java.net.URL
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import res.Ids
import res.Layouts

import org.json.JSONObject

class WebFragment : Fragment(), WebDataListener {

    val TAG = "SellatixPanelWebFragment"
    var mWebView: WebView? = null
    var mImgInfo: AppCompatImageView? = null
    /**
     * URL string of the info icon, taken from the fragment arguments in onCreateView and opened by
     * loadInfoImage.
     */
    var minimizeIcon: String?  = null

    /**
     * Holds the most recent info dialog so dismissDialog can close it on rotation or when the
     * timer ends.
     */
    var dialog: Dialog? = null

    /**
     * Logging depends on panelSettingObject and its showLog flag, so both must be set through
     * newInstance before any method that logs is called.
     */
    fun libraryLog(logMessage: String) {
        if(panelSettingObject!!.showLog!!) {
            Log.d(TAG, logMessage)
        }
    }

    /**
     * These fields belong to the class, not to one fragment, so each newInstance call overwrites
     * the panel, settings and callback used by every WebFragment.
     */
    companion object {
        private var callback: DataListener? = null
        private var panelView: PanelLayoutFTP? = null
        private var panelSettingObject: PanelSettingModel? = null

        /**
         * Only minimizeIcon travels in the arguments Bundle; the other three values are kept in
         * the companion fields.
         */
        fun newInstance(
            minimizeIcon: String,
            panelSettingObject: PanelSettingModel,
            panelView: PanelLayoutFTP,
            callback: DataListener?
        ): WebFragment {
            this.callback = callback
            this.panelView = panelView
            this.panelSettingObject = panelSettingObject
            val fragment = WebFragment()
            val args = Bundle()
            args.putString("MINIMIZE_ICON", minimizeIcon)
            fragment.arguments = args
            return fragment
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        libraryLog("Called: onCreateView")
        val view = inflater.inflate(Layouts.fragmentWeb, container, false)
        minimizeIcon = arguments?.getString("MINIMIZE_ICON")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        libraryLog("Called: onViewCreated")
        mWebView = view.findViewById(Ids.webView)
        mImgInfo = view.findViewById(Ids.imgInfo)
        // A transparent background lets whatever lies behind the panel show through where the page
        // draws nothing.
        mWebView!!.setBackgroundColor(Color.TRANSPARENT)
        // PreferenceUtils is initialised before checkDeviceType, because its orientationChange
        // path reads PreferenceUtils.panelStatus.
        PreferenceUtils.init(requireContext())
        loadInfoImage()
        checkDeviceType(resources.configuration.orientation)
        loadUrls()
        clickLister()
    }

    private fun clickLister() {
        libraryLog("Called: clickListener")
        mImgInfo!!.setOnClickListener {
            showDialog()
        }
    }

    /**
     * Three cases: with video visible on a phone it applies orientationChange; with video visible
     * on a tablet it changes nothing; with video hidden it sets the panel width with 100 whatever
     * the orientation.
     */
    private fun checkDeviceType(orientation: Int) {
        libraryLog("Called: checkDeviceType")
        if(panelSettingObject!!.isVideoVisible!!) {
            if (!Utils.isTablet(requireContext())) {
                orientationChange(orientation)
            }
        } else {
            setPanelWidth(100)
        }
    }

    /**
     * This is called only when the host activity handles configuration changes itself; otherwise
     * the fragment is recreated and onViewCreated runs checkDeviceType again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        checkDeviceType(newConfig.orientation)
    }

    private fun setPanelWidth(perValue: Int) {
        libraryLog("Called: setPanelWidth (perValue $perValue)")
        panelView!!.setmMaxWidth(Utils.panelWidth(requireContext(), perValue))
    }

    private fun setPanelHeight(perValue: Int) {
        panelView!!.setmMaxHeight(Utils.panelHeight(requireContext(), perValue))
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun loadUrls() {

        libraryLog("Called: loadUrls")
        mWebView!!.settings.javaScriptEnabled = true
        mWebView!!.settings.domStorageEnabled = true
        // The bridge is registered before the page loads so its scripts can reach
        // jsMessageHandler; JSInterface is given this fragment as its WebDataListener.
        mWebView!!.addJavascriptInterface(JSInterface(context, this), "jsMessageHandler")
        mWebView!!.loadUrl("file:android_asset/dist/index_android.html")

        mWebView!!.webViewClient = object : WebViewClient() {
            @SuppressLint("SuspiciousIndentation")
            override fun onPageFinished(view: WebView, weburl: String) {

                // Requires panelData to contain a gameInfo object with a width object and the keys
                // gameId, userId and broadcasterName; getJSONObject and get throw JSONException
                // for a missing key, and then handleMessage is not called.
                val dataPanel : JSONObject = PassDataObject.panelData!!
                val widthObject : JSONObject = dataPanel.getJSONObject("gameInfo")
                val widthOfViewObject : JSONObject = widthObject.getJSONObject("width")
                
                var gameId: Any = widthObject["gameId"]
                var userId: Any = widthObject["userId"]

                var broadcasterName: Any = widthObject["broadcasterName"]
                var mWidthValue : Any = widthOfViewObject["value"]
                var mWidthUnit: Any = widthOfViewObject["unit"]

                val bundleJsUrl = PassDataObject.bundleJSUrl!!

                var channelId: String = PassDataObject.channelId_AppInfo
                // Optional keys fall back to fixed values: a gameInfo without environment gives
                // env "dev", without device gives "smartApp", and a missing bookId, token or
                // encodedRequest gives an empty string.
                var bookId: String = if(widthObject.has("bookId")) widthObject.getString("bookId") else ""
                var env: String = if(widthObject.has("environment"))widthObject.getString("environment") else "dev"
                var device: String =  if(widthObject.has("device"))widthObject.getString("device") else "smartApp"
                var userAuthnToken: String = if(widthObject.has("USER_AUTHN_TOKEN")) widthObject.getString("USER_AUTHN_TOKEN") else ""
                var encodedRequest: String = if(widthObject.has("encodedRequest")) widthObject.getString("encodedRequest") else ""

                // The nine overridden values come from the AppInfo defaults, but gameInfo is still
                // read first, so its required keys must exist even with the flag on;
                // userAuthnToken and encodedRequest keep the gameInfo values and bundleJsUrl is
                // never replaced.
                if(PassDataObject.isDefaultValueEnabled) {
                    Log.i("DEFAULT VALUES FLAG ON"," Currently Values of : gameId,userId,broadcasterName,widthUnit,widthValue,bookId,env,device,channelId are being taken from AppInfo's Default Values object ")
                    gameId = PassDataObject.gameId_AppInfoDefault
                    userId = PassDataObject.userId_AppInfoDefault
                    broadcasterName = PassDataObject.broadcasterName_AppInfoDefault
                    mWidthUnit =PassDataObject.widthUnit_AppInfoDefault
                    mWidthValue=PassDataObject.widthValue_AppInfoDefault
                    bookId=PassDataObject.bookId_AppInfoDefault
                    env=PassDataObject.env_AppInfoDefault
                    device=PassDataObject.device_AppInfoDefault
                    channelId=PassDataObject.channelId_AppInfoDefault
                }
                loadSellatixData(
                        gameId,
                        userId,
                        broadcasterName,
                        mWidthUnit,
                        mWidthValue,
                        bookId,
                        bundleJsUrl,
                        env,
                        device,
                        channelId,
                        userAuthnToken,
                        encodedRequest
                    )
            }

            // Only the default handling runs here; load errors are not passed to the callback.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
            }
        }
    }

    /**
     * The twelve values reach the page's handleMessage in this fixed order, so the parameter order
     * there must match it.
     */
    fun loadSellatixData(gameId: Any,
    userId : Any,
    broadcasterName: Any,
    mWidthUnit : Any,
    mWidthValue:Any,
    bookId:Any,
    bundleJSUrl: String,
    env:String,
    device:String,
    channelId:String,
    userAuthnToken: String,
    encodedRequest: String
) {
            // Every value is sent as a string: a gameId stored as the number 42 is turned into
            // "42" by toString before quoting. The token is masked in this log while the other
            // values are written out.
            libraryLog("Called: loadSellatixData(gameId: $gameId, userId: $userId, broadcasterName: $broadcasterName, mWidthUnit: $mWidthUnit, mWidthValue: $mWidthValue, bookId: $bookId, bundleJSUrl: $bundleJSUrl, env: $env, device: $device, channelId: $channelId, userAuthnToken: ***, encodedRequest: $encodedRequest  ) ")
        libraryLog("bundleJSUrl: $bundleJSUrl")
        // Each argument is passed as an escaped JS string literal
        mWebView!!.evaluateJavascript(
        "javascript:handleMessage(" + JSONObject.quote(gameId.toString()) + ", " + JSONObject.quote(userId.toString()) + ", " + JSONObject.quote(broadcasterName.toString()) + ", " + JSONObject.quote(mWidthUnit.toString()) + ", " + JSONObject.quote(mWidthValue.toString()) + ", " + JSONObject.quote(bookId.toString()) + ", " + JSONObject.quote(bundleJSUrl) + ", " + JSONObject.quote(env) + ", " + JSONObject.quote(device) + ", " + JSONObject.quote(channelId) + ", " + JSONObject.quote(userAuthnToken) + ", " + JSONObject.quote(encodedRequest) + ");",
        null
    )
    }

    /**
     * The message is forwarded first, then stored so orientationChange can replay it after a
     * rotation, then applied to the layout.
     */
    override fun onJsDataReceived(message: String?) {
        callback!!.onDataReceived(message)
        PreferenceUtils.panelStatus = message
        resizeLayout(message!!)
    }

    private fun loadInfoImage() {
        libraryLog("Called: loadInfoImage")

        // A new single-thread executor is made for each call; shutdown below lets the queued
        // download finish and then ends the thread.
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
        val handler = Handler(Looper.getMainLooper())
        var image: Bitmap? = null
        executor.execute {
            try {
                // If the URL is null or malformed, or the stream fails, the exception is only
                // printed and the icon keeps its current image.
                val `in` = URL(minimizeIcon).openStream()
                image = `in`.use { BitmapFactory.decodeStream(it) }
                // The bitmap is handed to the main looper because views may only be changed on the
                // main thread.
                handler.post { mImgInfo!!.setImageBitmap(image)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        executor.shutdown()
    }

    /**
     * Landscape closes the dialog, hides the icon and shows the web view; portrait shows the icon
     * and hides the web view, and hides the icon as well when displayPortraitIcon is false.
     */
    private fun orientationChange(orientation: Int) {
        libraryLog("Called: orientationChange")
        setPanelWidth(panelSettingObject!!.layoutWidth)
        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                dismissDialog()
                viewVisibility(mImgInfo!!, mWebView!!)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                viewVisibility(mWebView!!, mImgInfo!!)
                if (!panelSettingObject!!.displayPortraitIcon!!) {
                    mImgInfo!!.visibility = View.GONE
                }
            }
        }
        // panelStatus holds the last message from the page; before the first one arrives,
        // the resize is skipped.
        val message: String? = PreferenceUtils.panelStatus
        if (message != null) resizeLayout(message)
    }

    private fun dismissDialog() {
        libraryLog("Called: dismissDialog")
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
    }

    private fun viewVisibility(goneView: View, visibleView: View) {
        libraryLog("Called: viewVisibility")
        goneView.visibility = View.GONE
        visibleView.visibility = View.VISIBLE
    }

    /**
     * Acts only when video is visible on a phone; otherwise it sets the panel width with 100. In
     * portrait only CLOSE and CLOSE_BY_USER matter, both hiding the info icon.
     */
    private fun resizeLayout(message: String) {
        libraryLog("Called: resizeLayout")
        if(panelSettingObject!!.isVideoVisible!!) {
            if (!Utils.isTablet(requireContext())) {
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (message.equals("CLOSE") || message.equals(
                            "CLOSE_BY_USER"
                        )
                    ) {
                        // Each view change is posted with runOnUiThread so it runs on the main
                        // thread whichever thread delivered the message.
                        requireActivity().runOnUiThread { mImgInfo!!.visibility = View.GONE }
                    }
                } else {
                    // In landscape, MINIMIZE shrinks the panel to the sizes Utils returns for 10
                    // and 22, scrolls the page down by 60 and turns off the vertical scroll bar.
                    if (message.equals("MINIMIZE")) {
                        requireActivity().runOnUiThread(Runnable {
                            resizeWebView(
                                Utils.panelWidth(requireContext(),10),
                                Utils.panelHeight(requireContext(), 22)
                            )
                            mWebView!!.scrollTo(0, 60)
                            mWebView!!.verticalScrollBarEnabled = false
                        })
                    } else {
                        // CLOSE_PANEL also falls into the final else below, so it scrolls to the
                        // top twice and restores the width from layoutWidth with the height from
                        // 100.
                        if (message.equals("CLOSE_PANEL")) {
                            requireActivity().runOnUiThread { mWebView!!.scrollTo(0, 0) }
                        }
                        // CLOSE_BY_USER shrinks the panel to the sizes Utils returns for 1 and
                        // turns off the vertical scroll bar.
                        if (message.equals("CLOSE_BY_USER")) {
                            requireActivity().runOnUiThread(Runnable {
                                resizeWebView(
                                    Utils.panelWidth(requireContext(),1),
                                    Utils.panelHeight(requireContext(), 1)
                                )
                                mWebView!!.verticalScrollBarEnabled = false
                            })
                        } else {
                            // Any other message, including one the code does not name, scrolls to
                            // the top and restores the layoutWidth size.
                            requireActivity().runOnUiThread(Runnable {
                                mWebView!!.scrollTo(0, 0)
                                resizeWebView(
                                    Utils.panelWidth(requireContext(),panelSettingObject!!.layoutWidth),
                                    Utils.panelHeight(requireContext(), 100)
                                )
                            })
                        }
                    }
                }
            }
        } else {
            setPanelWidth(100)
        }
    }

    /**
     * Resizes panelView, not the WebView; assigning the changed layoutParams back makes the panel
     * request a new layout.
     */
    private fun resizeWebView(width: Int, height: Int) {
        libraryLog("Called: resizeWebView(width:$width, height: $height)")
        val panelLayoutResize = panelView!!.layoutParams
        panelLayoutResize.width = width
        panelLayoutResize.height = height
        panelView!!.layoutParams = panelLayoutResize
    }

    private fun showDialog() {
        libraryLog("Called: showDialog")
        // Each tap builds a new dialog and replaces the field, so dismissDialog acts on the latest
        // one.
        dialog = Dialog(requireContext())
        dialog!!.setContentView(Layouts.dialogInfo)

        val window = dialog!!.window!!
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window.setBackgroundDrawableResource(android.R.color.transparent)
        val wlp = window.attributes

        wlp.gravity = Gravity.BOTTOM
        // Clears only the FLAG_DIM_BEHIND bit and keeps the other window flags, so the screen
        // behind the dialog is not darkened.
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = wlp
        dialog!!.show()

        // The timer runs 10000 ms with ignored 1000 ms ticks; onFinish then closes whichever
        // dialog the field holds at that moment.
        object : CountDownTimer(10000, 1000) {
            override fun onFinish() {
                dismissDialog()
            }

            override fun onTick(l: Long) {}
        }.start()
    }
}
