// Stand-in for the NPAW (Youbora) analytics options (com.npaw, not served by Maven Central):
// each setter keeps its value under the option's name.
package com.npaw;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsOptions {
    private final Map<String, Object> values = new HashMap<>();

    public Object get(String option) { return values.get(option); }
    private void set(String option, Object value) { values.put(option, value); }

    public void setContentCustomDimension7(String v) { set("content.customDimension.7", v); }
    public void setContentCustomDimension8(String v) { set("content.customDimension.8", v); }
    public void setContentCustomDimension9(String v) { set("content.customDimension.9", v); }
    public void setContentCustomDimension10(String v) { set("content.customDimension.10", v); }
    public void setAppName(String v) { set("app.name", v); }
    public void setAppReleaseVersion(String v) { set("app.releaseVersion", v); }
    public void setContentLanguage(String v) { set("content.language", v); }
    public void setScreenName(String v) { set("app.screenName", v); }
    public void setAdExpectedPattern(Object v) { set("ad.expectedPattern", v); }
    public void setUsername(String v) { set("user.name", v); }
    public void setUserType(String v) { set("user.type", v); }
    public void setContentId(String v) { set("content.id", v); }
    public void setContentTitle(String v) { set("content.title", v); }
    public void setContentIsLive(Boolean v) { set("content.isLive", v); }
    public void setContentGenre(String v) { set("content.genre", v); }
    public void setContentDrm(String v) { set("content.drm", v); }
    public void setContentResource(String v) { set("content.resource", v); }
}
