/*
 * Holds the fixed message texts as read-only Strings, grouped into exception, error, server-result
 * and recording-confirmation texts.
 */
package com.alvoto.analytics.models

object MessagesUtil {

    /**
     * Texts prefixed "PJDSDK Exception" name required input that is missing or invalid, such as
     * user fields, host, transaction fields or screen name.
     */
    val EXCEPTION_REPORT_USER =
        "PJDSDK Exception : User Id, First name & Last name are required to add user."
    val EXCEPTION_HOST = "PJDSDK Exception : Please pass a valid host to initialize the SDK."
    val EXCEPTION_TRANSACTION =
        "PJDSDK Exception : Tax, Total, UserId, Subtotal & Products data is mandatory to report transaction"
    /**
     * Unlike its neighbours, this text has no "PJDSDK Exception" prefix.
     */
    val EXCEPTION_INVALID_BACKGROUND_EVENT = "Only BACKGROUNDED and FOREGROUNDED events can be recorded from this method."
    val EXCEPTION_SCREEN_NAME = "PJDSDK Exception : Empty string passed to {viewName / inView} in reportEvent(:)"
    /**
     * Error texts describe conditions such as a false necessary cookie flag or an uninitialized
     * project.
     */
    val ERROR_COOKIES_NECESSARY_IS_FALSE = "The SDK is not storing and reporting this event because the Cookies 'necessary' attribute is set to false."
    /**
     * The yyyy-MM-dd format here matches the note on PJDSDKUser.dob.
     */
    val ERROR_DOB = "Invlaid 'dob' passed to PJDSDKUser object, 'dob' must be in yyyy-MM-dd format"
    val ERROR_EMPTY_EVENTS_OBJECT = "No events data available to post on server."
    val ERROR_EXPIRY_DURATION_NULL = "Expiry Duration is null. Please contact support team"
    val ERROR_PROJECT_INITIALIZATION = "Project is not initialized yet. Please initialize the project to start reporting."
    val ERROR_EMPTY_PROJECT_ID = "Please provide a valid project id to start reporting."
    val ERROR_PROJECT_ID_IS_NULL = "ProjectId is null"
    val ERROR_EMPTY_TRANSACTION_OBJECT = "Transaction object is empty. Please provide a valid object."


    /**
     * Server texts report the outcome of posting users, project setup, events and transactions.
     */
    val SERVER_USER_CREATE_SUCCESS = "User data send to the server successfully."
    val SERVER_PROJECT_INTIALIZED_SUCCESSFULLY = "Project initialized successfully."
    val SERVER_EVENT_SUCCESS = "Events posted to the server successfully."
    val SERVER_TRANSACTION_SUCCESS = "Transaction posted to the server successfully."
    val SERVER_EVENT_REPORT_FAILED = "Events reporting failed. Error."

    /**
     * Confirmations for recorded view and background events.
     */
    val VIEW_EVENT_RECORDED = "View event recorded."
    val BACKGROUND_EVENT_RECORDED = "Background event recorded."
}
