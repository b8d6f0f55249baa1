/*
 * Holds an app-info response: top-level status, message, code and request URI plus a list of
 * DataModel entries. Each entry carries an AppInfo with its default values and a tree of micro
 * apps, their channels and per-channel service settings. Every property is mutable and either
 * nullable or defaulted, so an absent key leaves null, false or 0. Each property carries a_2 and a
 * c_2 string that matches its own name, and renaming the Kotlin property does not change that
 * string. The nested classes implement Serializable; AppInfoModel itself does not.
 */
package com.sellatix.library.model

import java.io.Serializable
import ob.a_2
import ob.c_2

class AppInfoModel{
    @a_2
    @c_2("status")
    var status: String? = null

    @a_2
    @c_2("message")
    var message: String? = null

    /**
     * Defaults to 0, so a zero code cannot be told apart from a missing one.
     */
    @a_2
    @c_2("code")
    var code : Int = 0

    /**
     * Null when absent, so callers must handle both a null list and an empty one.
     */
    @a_2
    @c_2("data")
    var data : ArrayList<DataModel>? = null

    @a_2
    @c_2("requestURI")
    var requestURI : String? = null

    /**
     * One element of data, pairing an AppInfo with an appVersion string at the same level.
     */
    class DataModel: Serializable {
        @a_2
        @c_2("appInfo")
        var appInfo: AppInfo? = null

        @a_2
        @c_2("appVersion")
        var appVersion: String? = null
    }

    class AppInfo : Serializable {
        @a_2
        @c_2("channelId")
        var channelId: String? = null

        @a_2
        @c_2("iconMinimize")
        var iconMinimize: String? = null

        /**
         * Defaults to false, so defaultValues may be filled in while this flag stays off.
         */
        @a_2
        @c_2("isDefaultValueEnabled")
        var isDefaultValueEnabled: Boolean = false

        @a_2
        @c_2("defaultValues")
        var defaultValues: DefaultValues? = null

        @a_2
        @c_2("microAppList")
        var microAppList: ArrayList<MicroAppList>? = null
    }

    /**
     * Every default is a nullable String, including widthValue, so numeric use needs parsing and
     * must cope with null or non-numeric text.
     */
    class DefaultValues : Serializable{
        @a_2
        @c_2("widthUnit")
        var widthUnit: String? = null

        @a_2
        @c_2("lang")
        var lang: String? = null

        @a_2
        @c_2("widthValue")
        var widthValue: String? = null

        @a_2
        @c_2("gameId")
        var gameId: String? = null

        @a_2
        @c_2("broadcasterId")
        var broadcasterId: String? = null

        @a_2
        @c_2("broadcasterName")
        var broadcasterName: String? = null

        @a_2
        @c_2("broadcasterUserId")
        var broadcasterUserId: String? = null

        @a_2
        @c_2("userId")
        var userId: String? = null

        @a_2
        @c_2("bookId")
        var bookId: String? = null

        @a_2
        @c_2("sportsBookId")
        var sportsBookId: String? = null

        @a_2
        @c_2("broadcasterGameId")
        var broadcasterGameId: String? = null

        @a_2
        @c_2("channelId")
        var channelId: String? = null

        @a_2
        @c_2("env")
        var env: String? = null

        @a_2
        @c_2("deviceType")
        var deviceType: String? = null

        @a_2
        @c_2("device")
        var device: String? = null

        @a_2
        @c_2("appId")
        var appId: String? = null

        @a_2
        @c_2("appVersion")
        var appVersion: String? = null
    }

    /**
     * Each micro app holds its own list of ChanelList entries, and each entry has its own appURL
     * and optional ServiceURL.
     */
    class MicroAppList : Serializable{
        @a_2
        @c_2("appName")
        var appName: String? = null

        @a_2
        @c_2("appId")
        var appId: String? = null

        @a_2
        @c_2("iconURL")
        var iconURL: String? = null

        @a_2
        @c_2("chanelList")
        var chanelList: ArrayList<ChanelList>? = null
    }

    class ChanelList : Serializable{
        @a_2
        @c_2("chanelName")
        var chanelName: String? = null

        @a_2
        @c_2("appURL")
        var appURL: String? = null

        @a_2
        @c_2("serviceURL")
        var serviceURL: ServiceURL? = null
    }

    /**
     * Four nullable strings, none checked here; a ChanelList lacking serviceURL leaves this whole
     * object null.
     */
    class ServiceURL : Serializable{
        @a_2
        @c_2("aws_appsync_graphqlEndpoint")
        var aws_appsync_graphqlEndpoint: String? = null

        @a_2
        @c_2("aws_appsync_region")
        var aws_appsync_region: String? = null

        @a_2
        @c_2("aws_appsync_authenticationType")
        var aws_appsync_authenticationType: String? = null

        @a_2
        @c_2("aws_appsync_apiKey")
        var aws_appsync_apiKey: String? = null
    }
}
