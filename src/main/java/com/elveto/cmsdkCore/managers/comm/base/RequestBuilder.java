/*
 * Base class for JSON-RPC requests. Subclasses supply the endpoint and method name. The builder
 * forms the URL from the configured server URL, fills common parameters from configuration, and
 * wraps those and any extra parameters in a JSON-RPC body. The defaults are POST with no auth, no
 * headers, no retry or fallback, caching enabled and callbacks that do nothing, and subclasses
 * override these.
 */
package com.elveto.cmsdkCore.managers.comm.base;

import android.content.Context;
import android.text.TextUtils;

import com.elveto.cmsdkCore.configuration.CmsdkConfig;
import com.elveto.cmsdkCore.configuration.ConfigSingleton;
import com.elveto.json.JSONException;
import com.elveto.json.JsonArray;
import com.elveto.json.JsonMap;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public abstract class RequestBuilder {

    public enum RequestMethod{
        POST,
        GET,
        PUT,
        DELETE
    }

    public abstract String getMethodName();

    public abstract String getEndpoint();

    public boolean requiresAuth() {
        return false;
    }

    public URL buildUrl() throws MalformedURLException {
        // The endpoint is appended directly with no separator added, so the base URL or the
        // endpoint must supply any slash.
        String base = CmsdkConfig.getUrl(CmsdkConfig.SERVER_URL);
        return new URL(base + getEndpoint());
    }

    /**
     * Built fresh on each call, so the timestamp is read at the moment the request is built.
     */
    public Map<Object,Object> buildParams() {
        Map<Object,Object> result = new HashMap<>();

        result.put("lc_id", CmsdkConfig.getLcId());
        result.put("partner_id", CmsdkConfig.getPartnerId());
        result.put("timestamp", ConfigSingleton.getInstance().getTimestamp());
        result.put("ws_ver", CmsdkConfig.getWsVersion());
        CmsdkConfig.putCommonParams(result);
        result.put("app_code", ConfigSingleton.getInstance().getAppCode());

        return result;
    }

    public Map<Object,Object> getExtraParams() {
        return new HashMap<>();
    }

    public String getContentType() {
        return "application/json-rpc";
    }

    /**
     * joinWithDot("Session", "Create") gives "Session.Create"; a null or empty child returns the
     * parent alone.
     */
    public static String joinWithDot(String parent, String child) {
        return TextUtils.isEmpty(child) ? parent : (parent + "." + child);
    }

    public String getFullMethodName() {
        return joinWithDot(getEndpoint(), getMethodName());
    }

    public RequestBuilder createRetry(Context context) {
        return null;
    }

    public RequestBuilder createFallback(Context context) {
        return null;
    }

    public Map<String, String> getHeaders() {
        return null;
    }

    public RequestMethod getRequestMethod() {
        return RequestMethod.POST;
    }

    public boolean hasBody() {
        // Only GET requests go without a body.
        return getRequestMethod() != RequestMethod.GET;
    }

    /**
     * Produces {"id":"jsonrpc","method":<method name>,"params":[<params or buildParams()>, <extra
     * params>]}. "method" holds the bare method name, not the endpoint-qualified one.
     */
    public String buildJsonBody(Map<Object,Object> params) {
        JsonArray input = new JsonArray();
        if (params != null) {
            input.put(new JsonMap(params));
        } else {
            input.put(new JsonMap(buildParams()));
        }
        input.put(new JsonMap(getExtraParams()));

        HashMap<Object, Object> params1 = new HashMap<>();
        params1.put("id", "jsonrpc");
        params1.put("method", getMethodName());
        JsonMap requestPack = new JsonMap(params1);

        // If adding params fails, the error is printed and the body is returned without "params".
        try {
            requestPack.put("params", input);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestPack.toString();
    }

    /**
     * True when the endpoint is "Session" and the method is "Create".
     */
    public boolean isSessionCreate() {
        return joinWithDot("Session", "Create").equals(getFullMethodName());
    }

    public boolean shouldCache() {
        return true;
    }

    // result callbacks, no-op by default
    public void onSuccess(Context context, Map<?, ?> resultData) {}

    public void onError(Context context, String errorMessage, Map<?, ?> errorData) {}

    public void onFailure(Context context, Map<?, ?> resultData) {}

    public int getRetryCount() {
        return 0;
    }

}
