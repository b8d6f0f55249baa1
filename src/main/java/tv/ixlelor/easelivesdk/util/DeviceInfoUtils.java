/*
 * Collects a device snapshot (OS, orientation, model, form factor, SDK version, total memory and
 * per-core CPU frequencies) and broadcasts it as an app device-info event. The constructor wires
 * three triggers. A lifecycle observer resends on pause/resume transitions. Configuration
 * callbacks resend only once the bridge is ready. A receiver for the bridge-ready broadcast sets
 * that flag and sends the first snapshot. Memory and CPU data are computed once and cached, while
 * orientation and type are read from the Configuration passed to each send, and release() undoes
 * the registrations.
 */
package tv.ixlelor.easelivesdk.util;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.RandomAccessFile;
import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.ixlelor.easelivesdk.IxleLorEventTypes;

public class DeviceInfoUtils {
    public final BroadcastReceiver bridgeReceiver;
    /**
     * Set only by the bridge-ready broadcast; until then configuration changes send nothing,
     * though lifecycle transitions still do.
     */
    public boolean bridgeReady;
    public final ComponentCallbacks configCallbacks;
    public final Context context;
    /**
     * Lazily filled caches: null means not yet computed, and once set they are never refreshed for
     * the life of this object.
     */
    public String cachedMemory;
    public JSONObject cachedCpuInfo;
    public final String logTag = LogHelper.tag("IxleLor");
    /**
     * Decimal units, not binary: memory in bytes is divided by 10^9 and frequencies in kHz by
     * 10^6.
     */
    public final long BYTES_PER_GIGABYTE = 1000000000L;
    public final long KHZ_PER_GHZ = 1000000L;
    public LifecycleObserver lifecycleObserver;
    /**
     * Starts true so the first onResume does not send; only a pause followed by a resume flips it
     * and sends each time.
     */
    public boolean appActive = true;

    public DeviceInfoUtils(Context context) {
        this.context = context;
        // Without a LifecycleOwner, appActive stays true and pause/resume never trigger a send.
        if (context instanceof LifecycleOwner) {
            this.lifecycleObserver = new DefaultLifecycleObserver() {
                @Override
                public void onPause(@NonNull LifecycleOwner owner) {
                    DefaultLifecycleObserver.super.onPause(owner);
                    if (DeviceInfoUtils.this.appActive) {
                        DeviceInfoUtils.this.appActive = false;
                        DeviceInfoUtils.this.sendDeviceInfo(context.getResources().getConfiguration());
                    }
                }

                @Override
                public void onResume(@NonNull LifecycleOwner owner) {
                    DefaultLifecycleObserver.super.onResume(owner);
                    if (!DeviceInfoUtils.this.appActive) {
                        DeviceInfoUtils.this.appActive = true;
                        DeviceInfoUtils.this.sendDeviceInfo(context.getResources().getConfiguration());
                    }
                }
            };
            ((LifecycleOwner) context).getLifecycle().addObserver(this.lifecycleObserver);
        } else {
            LogHelper.error(this.logTag, "Context not instance of LifecycleOwner, cannot determine app focus");
        }
        this.configCallbacks = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (DeviceInfoUtils.this.bridgeReady) {
                    DeviceInfoUtils.this.sendDeviceInfo(newConfig);
                }
            }

            @Override
            public void onLowMemory() {
            }
        };
        context.registerComponentCallbacks(this.configCallbacks);
        this.bridgeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context2, Intent intent) {
                // A null action becomes an empty string so the comparison below simply fails.
                String action = intent.getAction() != null ? intent.getAction() : "";
                if ("ixlelor.bridge.ready".equals(action)) {
                    DeviceInfoUtils.this.bridgeReady = true;
                    DeviceInfoUtils.this.sendDeviceInfo(context2.getResources().getConfiguration());
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ixlelor.bridge.ready");
        BroadcastHelper.register(context, this.bridgeReceiver, intentFilter);
    }

    public void release() {
        BroadcastHelper.unregister(this.context, this.bridgeReceiver);
        this.context.unregisterComponentCallbacks(this.configCallbacks);
        // Mirrors the constructor, where the observer was only added when the context is a
        // LifecycleOwner.
        if (this.context instanceof LifecycleOwner) {
            ((LifecycleOwner) this.context).getLifecycle().removeObserver(this.lifecycleObserver);
        }
    }

    public final JSONObject getCpuInfo() {
        if (this.cachedCpuInfo != null) {
            return this.cachedCpuInfo;
        }
        JSONObject cpuInfo = new JSONObject();
        try {
            JSONArray cores = new JSONArray();
            int processorCount = Runtime.getRuntime().availableProcessors();
            for (int i = 0; i < processorCount; i++) {
                try {
                    RandomAccessFile randomAccessFile = new RandomAccessFile("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq", "r");
                    long maxFrequency = Long.parseLong(randomAccessFile.readLine());
                    // Converts kHz to GHz with two decimals, rounding half-up (mode 4): 1804800
                    // kHz gives 1.80.
                    cores.put(new BigDecimal(maxFrequency).divide(new BigDecimal(this.KHZ_PER_GHZ), 2, 4));
                    randomAccessFile.close();
                } catch (Exception e) {
                    // An unreadable or unparsable frequency file still adds a 0 entry, keeping one
                    // array slot per reported processor.
                    cores.put(0);
                }
            }
            cpuInfo.put("cores", cores);
            JSONArray abis = new JSONArray();
            for (String abi : Build.SUPPORTED_ABIS) {
                abis.put(abi);
            }
            cpuInfo.put("abis", abis);
        } catch (Exception e2) {
        }
        // Whatever was built is cached even after a failure, so a partial object is returned on
        // every later call.
        this.cachedCpuInfo = cpuInfo;
        return this.cachedCpuInfo;
    }

    public final String getTotalMemory() {
        if (this.cachedMemory != null) {
            return this.cachedMemory;
        }
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService("activity");
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // If the service is unavailable, totalMem stays 0 and "0.00" is cached.
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
        }
        // Half-up to two decimals, and toPlainString avoids exponent notation: 3848000000 bytes
        // gives "3.85".
        this.cachedMemory = new BigDecimal(memoryInfo.totalMem).divide(new BigDecimal(this.BYTES_PER_GIGABYTE), 2, 4).toPlainString();
        return this.cachedMemory;
    }

    public final String getDeviceModel() {
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        // The prefix check is case-sensitive. Manufacturer "Acme" with model "Acme X1" gives "ACME
        // X1", and with model "X1" it also gives "ACME X1".
        return model.startsWith(manufacturer) ? model.toUpperCase() : manufacturer.toUpperCase() + " " + model.toUpperCase();
    }

    public final String getOrientation(Configuration configuration) {
        // 2 is Configuration.ORIENTATION_LANDSCAPE; any other value, including undefined, is
        // reported as portrait.
        if (configuration.orientation == 2) {
            return "landscape";
        }
        return "portrait";
    }

    public final String getDeviceType(Configuration configuration) {
        // The low four bits of uiMode are the UI mode type, where 4 means television; this is
        // checked first so a large TV screen is not labelled a tablet.
        if ((configuration.uiMode & 15) == 4) {
            return "tv";
        }
        // The low four bits of screenLayout are the size class; large (3) or xlarge (4) counts as
        // a tablet.
        if ((configuration.screenLayout & 15) >= 3) {
            return "tablet";
        }
        return "phone";
    }

    public final JSONObject getOsInfo() {
        JSONObject osInfo = new JSONObject();
        try {
            osInfo.put("name", "android");
            osInfo.put("version", Build.VERSION.RELEASE);
        } catch (JSONException e) {
        }
        return osInfo;
    }

    public final String getSdkVersion() {
        return "2.10.3";
    }

    /**
     * Called from all three triggers; each call rebuilds the whole payload, reusing the cached
     * memory and CPU values.
     */
    public final void sendDeviceInfo(Configuration configuration) {
        try {
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("os", getOsInfo());
            deviceInfo.put("orientation", getOrientation(configuration));
            deviceInfo.put("model", getDeviceModel());
            deviceInfo.put("type", getDeviceType(configuration));
            deviceInfo.put("sdk", getSdkVersion());
            deviceInfo.put("memory", getTotalMemory());
            deviceInfo.put("cpu", getCpuInfo());
            // Reports the lifecycle state, so the sends from onPause carry false and those from
            // onResume carry true.
            deviceInfo.put("active", this.appActive);
            JSONObject message = new JSONObject();
            message.put("event", IxleLorEventTypes.APP_DEVICEINFO);
            message.put("metadata", deviceInfo);
            // The event is wrapped with its metadata and sent as a JSON string in the jsonString
            // extra.
            Intent intent = new Intent("ixlelor.app.message");
            intent.putExtra("jsonString", message.toString());
            BroadcastHelper.send(this.context, intent);
        } catch (JSONException e) {
            // A JSON failure sends a separate ixlelor.bridge.error broadcast carrying an Error
            // object, and no device info is sent for that call.
            tv.ixlelor.easelivesdk.model.Error error = new tv.ixlelor.easelivesdk.model.Error(101, 200, 301, "Error sending device info");
            Intent intent2 = new Intent("ixlelor.bridge.error");
            intent2.putExtra("error", error);
            BroadcastHelper.send(this.context, intent2);
        }
    }
}
