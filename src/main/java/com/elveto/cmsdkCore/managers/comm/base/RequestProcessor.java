/*
 * Sends SDK web-service requests over HTTP, turns each server outcome into a status, and drives
 * the recovery flows that follow a failure. executeRequest builds parameters and the URL from the
 * holder's RequestBuilder, adds the stored session id for user-bound calls, and sends through
 * HttpClient when the builder caches or through sendRequestToUrl otherwise. It maps the response
 * code or exception to a RequestProcessingStatus, calling the holder's callback on final outcomes
 * and passing retries to RetryScheduler. processRequestWithRetries loops over process, answers
 * RECREATE_SESSION, REFRESH_TOKEN and REGET_INITIAL_TOKEN with session or token requests, then
 * resends the original request. State lives in the holder, its builder, the database and
 * AccessManager; the class itself keeps only a log tag.
 */
package com.elveto.cmsdkCore.managers.comm.base;

import android.text.TextUtils;

import com.elveto.cmsdkCore.configuration.CmsdkConfig;
import com.elveto.cmsdkCore.dao.UserSession;
import com.elveto.cmsdkCore.db.DbHelper;
import com.elveto.cmsdkCore.managers.access.AccessManager;
import com.elveto.cmsdkCore.managers.comm.SessionRequestParams;
import com.elveto.cmsdkCore.managers.util.ErrorManager;
import com.elveto.cmsdkCore.managers.util.HttpClient;
import com.elveto.cmsdkCore.util.JsonUtils;
import com.elveto.cmsdkCore.util.Logger;
import com.elveto.cmsdkCore.util.NetworkUtils;
import com.elveto.pasdk.ErrorCodes;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.SSLException;

/**
 * Performing real requests to the server.
 *
 * @Exclude
 */
public class RequestProcessor {

    /**
     * Tag passed to every Logger call in this class.
     */
    private static final String REQUEST_PROCESSOR_TAG = "RequestProcessor";

    /**
     * Using enum in order to explicitly describe possible outcomes with no possible chaos in constants.
     */
    public enum RequestProcessingStatus {
        /**
         * Internal outcome of one executeRequest or follow-up flow. executeRequest can return OK,
         * IGNORE, RETRY, RECREATE_SESSION, ERROR_NO_RETRY, RETRY_NOW, REFRESH_TOKEN and
         * REGET_INITIAL_TOKEN, while the three OK_AFTER_* values are assigned only inside
         * processRequestWithRetries, marking that a follow-up succeeded and the original request
         * must be sent again.
         */
        OK(1),
        IGNORE(2),
        RETRY(3),
        RECREATE_SESSION(4),
        ERROR_NO_RETRY(5),
        RETRY_NOW(6),   // special status for processRequestWithRetries method.
        OK_AFTER_RECREATE_SESSION(7),   // special status for processRequestWithRetries method.

        REFRESH_TOKEN(8),
        OK_AFTER_REFRESH_TOKEN(9),

        REGET_INITIAL_TOKEN(10),
        OK_AFTER_REGET_INITIAL_TOKEN(11);

        /**
         * Numeric code fixed for each constant in its declaration.
         */
        final int value;

        RequestProcessingStatus(int value) {
            this.value = value;
        }
    }

    ;

    public enum RequestProcessingPublicStatus {
        /**
         * Outcome handed to callers of processRequest. OK is also returned when the request ended
         * in ERROR_NO_RETRY or IGNORE, or was scheduled with RETRY; the other two values appear
         * only when a session or token follow-up request was itself scheduled for retry.
         */
        OK(1),

        // when recreating the session is scheduled for retry.
        RECREATE_SESSION_IS_RETRIED(2),

        // when the token refresh or initial token request is scheduled for retry.
        TOKEN_RETRY_FLOW(3);

        final int value;

        RequestProcessingPublicStatus(int value) {
            this.value = value;
        }
    }


    /**
     * Try to regain initial token from the original place.
     *
     * @param requestHolder
     * @return
     */
    public static RequestProcessingStatus regetInitialToken(RequestHolder requestHolder) {

        // The builder supplies the request for this flow through createRetry; a null result means
        // it offers none, and IGNORE ends the flow without calling the original holder's callback.
        RequestBuilder originalFallback = requestHolder.getRequestBuilder().createRetry(requestHolder.getContext());
        if (originalFallback == null) {
            return RequestProcessingStatus.IGNORE;
        }

        // The new holder runs at HIGH priority with -1 as its third argument, and its callback
        // passes the token response to onInitialTokenResponse so the original builder can take it
        // up; the original holder's own callback is not invoked by this flow.
        RequestHolder holder =
                RequestHolderFactory.createHolder(
                        requestHolder.getContext(),
                        RequestHolderFactory.Priority.HIGH,
                        -1L,
                        originalFallback,
                        response -> onInitialTokenResponse(requestHolder, response));

        // process runs the token request through the full executeRequest handling, so a 5xx or
        // network failure on it yields RETRY and a scheduled retry of the token request itself,
        // which processRequestWithRetries maps to TOKEN_RETRY_FLOW.
        return process(holder);
    }

    /**
     * Try to update the fallback token and set it in calling place.
     *
     * @param requestHolder
     * @return
     */
    public static RequestProcessingStatus refreshToken(RequestHolder requestHolder) {

        // The fallback builder serves as the token refresh request. executeRequest compares method
        // names against the same createFallback result to recognise a refresh call, so a 401 on
        // that call turns into REGET_INITIAL_TOKEN instead of another refresh.
        RequestBuilder refreshTokenRequestBuilder = requestHolder.getRequestBuilder().createFallback(requestHolder.getContext());
        if (refreshTokenRequestBuilder == null) {
            return RequestProcessingStatus.IGNORE;
        }

        // The callback hands the refresh response, or null when the refresh finally fails, to
        // onRefreshTokenResponse and from there to the original builder.
        RequestHolder holder =
                RequestHolderFactory.createHolder(
                        requestHolder.getContext(),
                        RequestHolderFactory.Priority.HIGH,
                        -1L,
                        refreshTokenRequestBuilder,
                        response -> onRefreshTokenResponse(requestHolder, response));

        return process(holder);
    }

    /**
     * Recreating session if needed and updating login status.
     */
    public static RequestProcessingStatus recreateSession(RequestHolder requestHolder) {

        // A null holder yields IGNORE without any callback.
        if (requestHolder == null) {
            return RequestProcessingStatus.IGNORE;
        }
        // Only user-bound holders (userId of 0 or more) can have their session recreated; for
        // others the callback receives null and ERROR_NO_RETRY ends the flow.
        if (requestHolder.getUserId() >= 0) {
            // The stored UserSession supplies the account id, secret and device id that form the
            // Session.Create parameters.
            DbHelper dbHelper = new DbHelper(requestHolder.getContext());
            final UserSession user = dbHelper.getUser(requestHolder.getUserId());

            if (user == null) {
                Logger.log(REQUEST_PROCESSOR_TAG, "No user for userId=" + requestHolder.getUserId());
                requestHolder.getCallback().onResponse(null);
                return RequestProcessingStatus.ERROR_NO_RETRY;
            }
            // The session request runs at MEDIUM priority with the user's expiry time, and the
            // user is passed in so executeRequest needs no lookup and its 503 check sees a user.
            // Its callback only feeds onSessionResponse, so the original callback is untouched
            // here; after OK the caller resends the original request.
            return executeRequest(
                    RequestHolderFactory.createHolder(
                            requestHolder.getContext(),
                            RequestHolderFactory.Priority.MEDIUM,
                            user.getExpiryTime(),
                            new SessionRequestParams(user.getAccountId(), user.getSecret(), user.getDeviceId(), null),
                            result -> onSessionResponse(user, result)),
                    user
            );
        } else {
            requestHolder.getCallback().onResponse(null);
            return RequestProcessingStatus.ERROR_NO_RETRY;
        }
    }

    /**
     * Result of sendRequestToUrl: the HTTP status code and the parsed body, which is null when the
     * body is empty or does not parse.
     */
    public static class ResponseHolder {
        public int responseCode;
        public Map<Object, Object> response;
    }

    /**
     * Processing of the request.
     *
     * @param requestHolder
     * @return Status of the request.
     */
    public static RequestProcessingStatus process(RequestHolder requestHolder) {
        // Runs without a preloaded user, so a user-bound request gets its user from DbHelper
        // inside executeRequest.
        return executeRequest(requestHolder, null);
    }

    /**
     * @param requestHolder
     * @param user this is not null if sessionCreate call is performed.
     *             The purpose of this parameter is to avoid database lookups.
     * @return
     */
    public static RequestProcessingStatus executeRequest(RequestHolder requestHolder, UserSession user) {
        // Read by the retry block after the try; any path that neither returns nor sets
        // shouldScheduleRetry reaches the final else, which gives the callback null and returns
        // ERROR_NO_RETRY.
        boolean shouldScheduleRetry = false;
        boolean shouldRetryNow = false;
        Map<Object, Object> response = null;

        if (requestHolder == null) {
            return RequestProcessingStatus.IGNORE;
        }

        // The parameter map is built once and may gain session_id below before buildJsonBody
        // serialises it, so the lookup must happen before the body is built.
        final Map<Object, Object> requestParams = requestHolder.getRequestBuilder().buildParams();
        final String decoratedWsAndMethod = requestHolder.getRequestBuilder().getFullMethodName();

        // Session.Create is recognised by its dotted full method name; such calls skip the session
        // lookup, never ask for session recreation on 503, and clear the session on most error
        // codes.
        final String sessionCreateWsAndMethod = RequestBuilder.joinWithDot("Session", "Create");
        final boolean isSessionCreateCall = decoratedWsAndMethod.equals(sessionCreateWsAndMethod);

        // createFallback is called here only to learn the refresh method's name; a request counts
        // as a token refresh call when its own full method name equals that name.
        final RequestBuilder originalFallback = requestHolder.getRequestBuilder().createFallback(requestHolder.getContext());
        final boolean isTokenRefreshCall =
                originalFallback != null && decoratedWsAndMethod.equals(originalFallback.getFullMethodName());

        Logger.log(REQUEST_PROCESSOR_TAG, "DecoratedWsAndMethod=" + decoratedWsAndMethod + "; isTokenRefreshCall=" + isTokenRefreshCall);

        // The lookup runs only when no user was passed in, the call is not Session.Create, and the
        // holder is user-bound; a missing user or an empty session id ends with a null callback
        // and ERROR_NO_RETRY, without retry.
        if (!isSessionCreateCall && user == null && requestHolder.getUserId() >= 0) {
            DbHelper dbHelper = new DbHelper(requestHolder.getContext());
            user = dbHelper.getUser(requestHolder.getUserId());

            if (user == null) {
                Logger.log(REQUEST_PROCESSOR_TAG, "No user for userId=" + requestHolder.getUserId());
                requestHolder.getCallback().onResponse(null);
                return RequestProcessingStatus.ERROR_NO_RETRY;
            }

            if (TextUtils.isEmpty(user.getSessionId())) {
                Logger.log(REQUEST_PROCESSOR_TAG, "No session for userId=" + requestHolder.getUserId());
                requestHolder.getCallback().onResponse(null);
                return RequestProcessingStatus.ERROR_NO_RETRY;
            }

            requestParams.put("session_id", user.getSessionId());
        }

        try {
            String strResponse;
            // buildUrl and buildJsonBody sit inside the try, so anything they throw is handled by
            // the catch blocks below.
            final URL url = requestHolder.getRequestBuilder().buildUrl();
            final String requestBody = requestHolder.getRequestBuilder().buildJsonBody(requestParams);

            Logger.log(REQUEST_PROCESSOR_TAG, "WS:URL: " + url.toString());
            // the body may carry session ids and secrets, so only its length is logged
            Logger.log(REQUEST_PROCESSOR_TAG, "WS:REQUEST: " + decoratedWsAndMethod + "; body length: "
                    + (requestBody == null ? 0 : requestBody.length()));

            // Cached requests go through HttpClient, whose map carries the status under "code". A
            // null map is turned into an IOException so the offline and online retry rules below
            // apply; a map without "code" throws on toString and ends in the Throwable branch
            // without retry.
            if (requestHolder.getRequestBuilder().shouldCache()) {
                response = HttpClient.sendRequest(url, requestBody, requestHolder.getRequestBuilder().getContentType());
                if (response == null) {
                    throw new IOException("NULL MAP RESPONSE!");
                }
                Logger.log(REQUEST_PROCESSOR_TAG, "WS:RESPONSE: " + decoratedWsAndMethod + "; response: " + response);
                strResponse = response.get("code").toString();
            } else {
                // On this path the status comes from the HTTP response code. 400 and 401 are
                // decided only here, so on the cached path those codes reach the generic branch
                // further down.
                final ResponseHolder responseHolder = sendRequestToUrl(requestHolder, url, requestBody, requestHolder.getRequestBuilder().getContentType());
                response = responseHolder.response;
                if (response != null) {
                    Logger.log(REQUEST_PROCESSOR_TAG, "WS:RESPONSE: " + decoratedWsAndMethod + "; resp: " + response);
                }
                strResponse = String.valueOf(responseHolder.responseCode);

                // 400 is final: the callback gets null, BAD_REQUEST is reported through
                // ErrorManager, and nothing is retried.
                if (strResponse.equalsIgnoreCase("400")) {
                    Logger.log(REQUEST_PROCESSOR_TAG, "WS:RESPONSE: Non recoverable error: 400 OCCURED ON:" + decoratedWsAndMethod);
                    requestHolder.getCallback().onResponse(null);
                    ErrorManager.getInstance().report(ErrorCodes.BAD_REQUEST);
                    return RequestProcessingStatus.ERROR_NO_RETRY;

                } else if (strResponse.equalsIgnoreCase("401")) {

                    // 401 returns without calling the callback, leaving processRequestWithRetries
                    // to refresh the token or, when the failing call was the refresh itself, to
                    // fetch the initial token again; the original request is resent after either
                    // succeeds.
                    Logger.log(REQUEST_PROCESSOR_TAG, "WS:RESPONSE: Token needs refresh error: 401 OCCURED ON:" + decoratedWsAndMethod);
                    if (isTokenRefreshCall) {
                        return RequestProcessingStatus.REGET_INITIAL_TOKEN;
                    } else {
                        return RequestProcessingStatus.REFRESH_TOKEN;
                    }
                }
            }

            // Only 200 hands the parsed response to the callback as success. Codes are compared as
            // strings, so for example 201 falls to the final else and, not starting with 5, goes
            // to onError and then to the null-callback ERROR_NO_RETRY exit.
            if (strResponse.equalsIgnoreCase("200")) {
                requestHolder.getCallback().onResponse(response);
                return RequestProcessingStatus.OK;

            } else if (strResponse.equals("202")) {
                // 202 and 204 both pass the code and body to the builder's onError, then end with
                // a null callback and ERROR_NO_RETRY.
                Logger.log(REQUEST_PROCESSOR_TAG, "WS:RESPONSE: ACCEPTED_CODE_PROCEED_TO_RETRY -> to be retried soon");
                requestHolder.getRequestBuilder().onError(requestHolder.getContext(), strResponse, response);
                requestHolder.getCallback().onResponse(null);
                return RequestProcessingStatus.ERROR_NO_RETRY;

            } else if (strResponse.equals("204")) {
                Logger.log(REQUEST_PROCESSOR_TAG, "WS:RESPONSE: ACCEPTED_CODE_PROCEED_TO_RETRY_LATER -> later");
                requestHolder.getRequestBuilder().onError(requestHolder.getContext(), strResponse, response);
                requestHolder.getCallback().onResponse(null);
                return RequestProcessingStatus.ERROR_NO_RETRY;

            } else if (
                    strResponse.equalsIgnoreCase("503")
            ) {
                // 503 without a user (negative userId or no UserSession) or on Session.Create ends
                // without retry; otherwise RECREATE_SESSION is returned without calling the
                // callback, so the caller rebuilds the session and resends the request.
                if ((requestHolder.getUserId() < 0) || user == null) {
                    Logger.log(REQUEST_PROCESSOR_TAG, "WS:RESPONSE: Abnormal for no user response: 503 OCCURED ON:" + decoratedWsAndMethod);
                    requestHolder.getCallback().onResponse(null);
                    return RequestProcessingStatus.ERROR_NO_RETRY;
                } else {
                    if (isSessionCreateCall) {
                        Logger.log(REQUEST_PROCESSOR_TAG, "WS:RESPONSE: Abnormal for no Session.Create call: 503 OCCURED ON:" + decoratedWsAndMethod);
                        requestHolder.getCallback().onResponse(null);
                        return RequestProcessingStatus.ERROR_NO_RETRY;
                    } else {
                        return RequestProcessingStatus.RECREATE_SESSION;
                    }
                }

            } else if (
                    strResponse.equalsIgnoreCase("500")
            ) {
                Logger.log(REQUEST_PROCESSOR_TAG, "WS:RESPONSE: 500 OCCURED ON:" + decoratedWsAndMethod);
                // 500 goes to the retry block and is retried within the limits of RetryPolicy.
                shouldScheduleRetry = true;

            } else if (strResponse.equalsIgnoreCase("506")) {
                // 506 is final and is not passed to onError.
                Logger.log(REQUEST_PROCESSOR_TAG, "WS:RESPONSE:506 OCCURED ON:" + decoratedWsAndMethod);
                requestHolder.getCallback().onResponse(null);
                return RequestProcessingStatus.ERROR_NO_RETRY;

            } else if (strResponse.equalsIgnoreCase("226") || strResponse.equalsIgnoreCase("227")) {
                // invalid tag error
                Logger.log(REQUEST_PROCESSOR_TAG, "WS:RESPONSE: tag error on: " + decoratedWsAndMethod);
                // 226 and 227 give the callback the parsed body, as on success, yet report
                // ERROR_NO_RETRY.
                requestHolder.getCallback().onResponse(response);
                return RequestProcessingStatus.ERROR_NO_RETRY;

            } else if (strResponse.equalsIgnoreCase("504") ||
                    strResponse.equalsIgnoreCase("654")) {
                // 504 and 654 clear the whole session for Session.Create, otherwise only the
                // token, followed by onError; both cases end without retry.
                if (isSessionCreateCall) {
                    AccessManager.getInstance().clearSession();
                    requestHolder.getCallback().onResponse(null);
                    return RequestProcessingStatus.ERROR_NO_RETRY;
                } else {
                    AccessManager.getInstance().clearToken();
                    requestHolder.getRequestBuilder().onError(requestHolder.getContext(), strResponse, response);
                    requestHolder.getCallback().onResponse(null);
                    return RequestProcessingStatus.ERROR_NO_RETRY;
                }
            } else {
                // Remaining codes: Session.Create clears the session; any other code starting with
                // 5, such as 502, is retried; the rest go to onError and fall through to the
                // null-callback exit.
                Logger.log(REQUEST_PROCESSOR_TAG, "WS:RESPONSE: Error " + strResponse + " OCCURED ON:" + decoratedWsAndMethod);

                if (isSessionCreateCall) {
                    AccessManager.getInstance().clearSession();
                    requestHolder.getCallback().onResponse(null);
                    return RequestProcessingStatus.ERROR_NO_RETRY;

                } else if (strResponse.startsWith("5")) {
                    shouldScheduleRetry = true;
                } else {
                    requestHolder.getRequestBuilder().onError(requestHolder.getContext(), strResponse, response);
                }
            }
        } catch (SSLException sslException) {
            // SSL failures and timeouts always schedule a retry; these catches must precede the
            // IOException one because both exception types extend it.
            Logger.logError(REQUEST_PROCESSOR_TAG, "SSLException in " + decoratedWsAndMethod, sslException);
            shouldScheduleRetry = true;
            shouldRetryNow = false;
        } catch (SocketTimeoutException stoException) {
            Logger.logError(REQUEST_PROCESSOR_TAG, "SocketTimeoutException in " + decoratedWsAndMethod, stoException);
            shouldScheduleRetry = true;
            shouldRetryNow = false;
        } catch (IOException ioException) {
            Logger.logError(REQUEST_PROCESSOR_TAG, "IOException in " + decoratedWsAndMethod, ioException);
            // An IOException while offline is retried only for builders that require auth;
            // otherwise it ends without retry. While online, every IOException is retried.
            if (!NetworkUtils.isOnline()) {
                if (requestHolder.getRequestBuilder().requiresAuth()) {
                    Logger.log(REQUEST_PROCESSOR_TAG, "Device is offline, will continue trying (has infinite attempts): " + decoratedWsAndMethod);
                    shouldScheduleRetry = true;
                } else {
                    Logger.log(REQUEST_PROCESSOR_TAG, "Device is offline while processing, will stop trying: " + decoratedWsAndMethod);
                    shouldScheduleRetry = false;
                }
                shouldRetryNow = false;
            } else {
                shouldScheduleRetry = true;
                shouldRetryNow = false;
            }
        } catch (Throwable throwable) {
            // Any other throwable, such as a runtime exception from the builder or parsing, ends
            // without retry and the final else gives the callback null.
            Logger.logError(REQUEST_PROCESSOR_TAG, "Throwable in " + decoratedWsAndMethod, throwable);
            shouldScheduleRetry = false;
            shouldRetryNow = false;
        }

        if (shouldScheduleRetry) {

            if (shouldRetryNow) {
                return RequestProcessingStatus.RETRY_NOW;
            }

            // The retry context stays on the holder across attempts; on the first failure one is
            // created only if RetryPolicy.canRetry allows this method name, else the request ends
            // now.
            RetryPolicy.RpRetryContext requestContext = requestHolder.getRetryContext();

            if (requestContext == null) {

                if (!RetryPolicy.canRetry(decoratedWsAndMethod)) {
                    Logger.log(REQUEST_PROCESSOR_TAG, "Not allowed to create retry requestContext for " + decoratedWsAndMethod);
                    requestHolder.getCallback().onResponse(null);
                    return RequestProcessingStatus.ERROR_NO_RETRY;
                }
                requestContext = RetryPolicy.createContext(requestHolder.getRequestBuilder());
            }

            // An exhausted context ends with a null callback. Otherwise the context is stored on
            // the holder and the holder scheduled after the context's delay; RETRY leaves the
            // callback to that later attempt.
            if (requestContext.isExhausted()) {
                Logger.log(REQUEST_PROCESSOR_TAG, "exceedsMaxAttempts! requestContext = " + requestContext);
                requestHolder.getCallback().onResponse(null);
                return RequestProcessingStatus.ERROR_NO_RETRY;

            } else {
                Logger.log(REQUEST_PROCESSOR_TAG, "Retry! requestContext = " + requestContext);
                requestHolder.setRetryContext(requestContext);
                RetryScheduler.getInstance().scheduleRetry(requestHolder, requestContext.getDelay());
                return RequestProcessingStatus.RETRY;
            }

        } else {
            // Reached when no retry is wanted, including the offline case without auth and the
            // generic onError codes.
            requestHolder.getCallback().onResponse(null);
            return RequestProcessingStatus.ERROR_NO_RETRY;
        }
    }

    /**
     * Creates connection to targeted server and receives response from it.
     *
     * @param requestHolder
     * @param url
     * @param jsonBody      request body
     * @return response code and parsed Map response from the server.
     */
    public static ResponseHolder sendRequestToUrl(RequestHolder requestHolder, URL url, String jsonBody, String contentType) throws IOException {
        // The connection is wrapped by Firebase Performance instrumentation and always
        // disconnected in the outer finally, whether reading succeeds or throws.
        HttpURLConnection httpCon = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        StringBuilder sb = new StringBuilder();
        InputStream is = null;
        BufferedReader in = null;
        OutputStreamWriter wr = null;
        ResponseHolder responseHolder = new ResponseHolder();

        try {

            // Content type and user agent are set first, then the builder's headers; since
            // setRequestProperty overwrites, a builder header with one of those names replaces the
            // earlier value.
            httpCon.setRequestProperty("Content-Type", contentType);
            httpCon.setRequestProperty("User-Agent", CmsdkConfig.getUserAgent());
            Map<String, String> headers = requestHolder.getRequestBuilder().getHeaders();
            if ((headers != null) && !headers.isEmpty()) {
                for (String key : headers.keySet()) {
                    httpCon.setRequestProperty(key, headers.get(key));
                }
            }

            Logger.log(REQUEST_PROCESSOR_TAG, "sendRequestToUrl method: " + requestHolder.getRequestBuilder().getRequestMethod());
            Logger.log(REQUEST_PROCESSOR_TAG, "sendRequestToUrl requestProperties: " + httpCon.getRequestProperties());

            // One timeout serves both connect and read; expiry throws SocketTimeoutException,
            // which executeRequest retries.
            httpCon.setConnectTimeout(CmsdkConfig.getTimeout());
            httpCon.setReadTimeout(CmsdkConfig.getTimeout());
            if (requestHolder.getRequestBuilder().hasBody()) {
                httpCon.setDoOutput(true);
            }
            // Only PUT is set explicitly; for other builders HttpURLConnection keeps its default,
            // which becomes POST once output is enabled for a body.
            if (requestHolder.getRequestBuilder().getRequestMethod() == RequestBuilder.RequestMethod.PUT) {
                httpCon.setRequestMethod("PUT");
            }
            httpCon.setDoInput(true);
            if (requestHolder.getRequestBuilder().hasBody()) {
                // The fixed length is the UTF-8 byte count, not the character count, so a body
                // with "é" counts two bytes for it; jsonBody must be non-null whenever hasBody is
                // true.
                httpCon.setFixedLengthStreamingMode(jsonBody.getBytes(StandardCharsets.UTF_8).length);
                wr = new OutputStreamWriter(httpCon.getOutputStream());
            }
            try {
                //write the json content into the output stream
                if (wr != null) {
                    wr.write(jsonBody);
                    wr.flush();
                }

                // getResponseCode completes the exchange and does not throw for 4xx or 5xx codes,
                // so their bodies are read from the error stream below.
                responseHolder.responseCode = httpCon.getResponseCode();

                Logger.log(REQUEST_PROCESSOR_TAG, "sendRequestToUrl method: " + requestHolder.getRequestBuilder().getRequestMethod() + "; responseCode=" + responseHolder.responseCode);

                is = httpCon.getErrorStream();
                //Server might communicate errors not through the error stream
                if (is == null) {
                    is = httpCon.getInputStream();
                }

                in = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                // Lines are joined without separators, which is enough for JSON bodies.
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
            } finally {

                // Each stream is closed separately and close failures are swallowed, so they
                // cannot hide the response code or an exception already in flight.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Throwable ignored) {
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (Throwable ignored) {
                    }
                }
                if (wr != null) {
                    try {
                        wr.close();
                    } catch (Throwable ignored) {
                    }
                }
            }

            // The whole raw body is logged before parsing.
            Logger.log(REQUEST_PROCESSOR_TAG, "WS:RESPONSE: raw: " + sb);
            // An empty body yields a null map; executeRequest still decides by the status code
            // alone.
            responseHolder.response = parseResponse(sb.toString());

            if (responseHolder.response == null) {
                Logger.log(REQUEST_PROCESSOR_TAG, "WS:RESPONSE: NULL MAP RESPONSE: " + url.toString());
            }
        } finally {
            httpCon.disconnect();
        }
        return responseHolder;
    }

    /**
     * parsing the stringResponse
     *
     * @param stringResponse
     * @return parsed String json response from the server
     */
    public static Map<Object, Object> parseResponse(String stringResponse) {

        // Null or empty input gives null without calling the JSON parser.
        if (TextUtils.isEmpty(stringResponse)) {
            return null;
        }

        Map<Object, Object> response = JsonUtils.parseJson(stringResponse);

        // we need only 'result' if present at all
        if (response != null && response.containsKey("result")) {
            // When the top-level object has a "result" key, only its value is returned; for
            // example {"result":{"a":1},"x":2} gives {"a":1}.
            return (Map<Object, Object>) response.get("result");
        }

        return response;
    }

    /**
     * Passes the initial token response to the original builder's onSuccess; the response is null
     * when the token request ended in failure.
     */
    public static void onInitialTokenResponse(RequestHolder requestHolder, Map response) {
        requestHolder.getRequestBuilder().onSuccess(requestHolder.getContext(), response);
    }

    /**
     * Passes the refresh response to the original builder's onFailure, with null when the refresh
     * request ended in failure.
     */
    public static void onRefreshTokenResponse(RequestHolder requestHolder, Map response) {
        requestHolder.getRequestBuilder().onFailure(requestHolder.getContext(), response);
    }

    /**
     * handles response from the server.
     *
     * @param user
     * @param response response from the server
     */
    public static void onSessionResponse(UserSession user, Map response) {
        // A null response means Session.Create failed, in which case the stored session is left as
        // it is.
        if (response != null) {
            AccessManager.getInstance().updateSession(user, response, null);
        }
    }


    /**
     * This is a standard way of issuing requests..
     *
     * @param requestHolder
     * @return
     */
    public static RequestProcessingPublicStatus processRequest(RequestHolder requestHolder) {
        // Standard entry point: sends the request first instead of starting with session
        // recreation.
        return processRequestWithRetries(requestHolder, false);
    }


    /**
     * Performs the request and, in a loop, the follow-up flows (session recreation, token refresh) and retries.
     *
     * @param requestHolder
     * @return
     */
    public static RequestProcessingPublicStatus processRequestWithRetries(RequestHolder requestHolder, boolean forceRecreateSession) {

        // Each pass sends the original request and, if asked, runs one follow-up flow; the loop
        // repeats only after a follow-up succeeds.
        RequestProcessingStatus status;

        while (true) {

            // forceRecreateSession skips the first send and starts with session recreation; it is
            // cleared after a successful follow-up so the next pass sends the original request.
            if (forceRecreateSession) {
                status = RequestProcessingStatus.RECREATE_SESSION;
            } else {
                status = RequestProcessor.process(requestHolder);
            }

            // These four statuses are final for the caller: the callback has already run, or a
            // scheduled retry will run it later.
            switch (status) {
                case OK:
                case RETRY:
                case IGNORE:
                case ERROR_NO_RETRY:
                    return RequestProcessingPublicStatus.OK;

                case REGET_INITIAL_TOKEN:
                    // Each inner loop repeats only on RETRY_NOW. OK becomes an OK_AFTER_* status
                    // that makes the outer loop resend the original request, while any status not
                    // listed breaks out and ends the call with OK.
                    while (true) {
                        status = RequestProcessor.regetInitialToken(requestHolder);
                        switch (status) {
                            case OK:
                                //getInitialToken request was retried!
                                status = RequestProcessingStatus.OK_AFTER_REGET_INITIAL_TOKEN;
                                break;
                            case RETRY:
                                return RequestProcessingPublicStatus.TOKEN_RETRY_FLOW;
                            case IGNORE:
                            case ERROR_NO_RETRY:
                                return RequestProcessingPublicStatus.OK;
                        }
                        if (status != RequestProcessingStatus.RETRY_NOW) {
                            break;
                        }
                    }
                    break;

                case RECREATE_SESSION:
                    while (true) {
                        status = RequestProcessor.recreateSession(requestHolder);
                        switch (status) {
                            case OK:
                                //recreating session was retried!
                                status = RequestProcessingStatus.OK_AFTER_RECREATE_SESSION;
                                break;
                            case RETRY:
                                return RequestProcessingPublicStatus.RECREATE_SESSION_IS_RETRIED;
                            case IGNORE:
                            case ERROR_NO_RETRY:
                                return RequestProcessingPublicStatus.OK;
                        }
                        if (status != RequestProcessingStatus.RETRY_NOW) {
                            break;
                        }
                    }
                    break;

                case REFRESH_TOKEN:
                    while (true) {
                        status = RequestProcessor.refreshToken(requestHolder);
                        switch (status) {
                            case OK:
                                //refresh token request was retried!
                                status = RequestProcessingStatus.OK_AFTER_REFRESH_TOKEN;
                                break;
                            case RETRY:
                                return RequestProcessingPublicStatus.TOKEN_RETRY_FLOW;
                            case IGNORE:
                            case ERROR_NO_RETRY:
                                return RequestProcessingPublicStatus.OK;

                            // A 401 on the refresh request triggers one attempt to fetch the
                            // initial token, not a loop; its OK likewise leads to resending the
                            // original request.
                            case REGET_INITIAL_TOKEN:
                                status = RequestProcessor.regetInitialToken(requestHolder);
                                switch (status) {
                                    case OK:
                                        //getInitialToken request was retried!
                                        status = RequestProcessingStatus.OK_AFTER_REGET_INITIAL_TOKEN;
                                        break;
                                    case RETRY:
                                        return RequestProcessingPublicStatus.TOKEN_RETRY_FLOW;
                                    case IGNORE:
                                    case ERROR_NO_RETRY:
                                        return RequestProcessingPublicStatus.OK;
                                }
                                break;
                        }
                        if (status != RequestProcessingStatus.RETRY_NOW) {
                            break;
                        }
                    }
                    break;
            }
            // Only a successful follow-up or RETRY_NOW keeps the outer loop going; every other
            // status returns OK to the caller.
            if (status == RequestProcessingStatus.RETRY_NOW
                    || status == RequestProcessingStatus.OK_AFTER_RECREATE_SESSION
                    || status == RequestProcessingStatus.OK_AFTER_REFRESH_TOKEN
                    || status == RequestProcessingStatus.OK_AFTER_REGET_INITIAL_TOKEN) {
                forceRecreateSession = false;
            } else {
                return RequestProcessingPublicStatus.OK;
            }
        }
    }
}
