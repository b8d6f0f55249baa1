// Stand-in for the NPAW (Youbora) plugin (com.npaw, not served by Maven Central): keeps the options,
// the attached player and whether a view is running; nothing is sent anywhere.
package com.npaw;

public final class NpawPlugin {
    private final String accountCode;
    private final AnalyticsOptions analyticsOptions = new AnalyticsOptions();
    private Object adapter;
    private boolean running;
    private int events;

    NpawPlugin(String accountCode) {
        this.accountCode = accountCode;
    }

    public String getAccountCode() { return accountCode; }
    public AnalyticsOptions getAnalyticsOptions() { return analyticsOptions; }
    public void setAdapter(Object player) { adapter = player; running = player != null; }
    public Object getAdapter() { return adapter; }
    public void fireEvent() { events++; }
    public int getEvents() { return events; }
    public void stop() { running = false; }
    public void resume() { running = adapter != null; }
    public void release() { adapter = null; running = false; }
    public boolean isRunning() { return running; }
}
