/*
 * Tracks consumption events that are waiting to be sent and adds up error counts for events that
 * carry no duration. It is a lazily created singleton whose lists are filled from ConfigSingleton
 * storage before first use. sendPendingEvents loads each stored event by key and passes it through
 * reportAutoSentEvent to reportAndRemoveEvent. That method sends events that have a duration and
 * turns the others into error reports, then clears the stored copy. Error containers are saved
 * back to storage after every change, and `lock` serialises queueing with sending.
 */
package com.elveto.cmsdkCore.logic.events;

import android.content.Context;

import com.elveto.cmsdkCore.CMSDKTypes;
import com.elveto.cmsdkCore.configuration.ConfigSingleton;
import com.elveto.cmsdkCore.events.ConsumptionEvent;
import com.elveto.cmsdkCore.events.EventAttributes;
import com.elveto.cmsdkCore.events.MediaEvent;
import com.elveto.cmsdkCore.managers.events.EventManager;
import com.elveto.cmsdkCore.managers.util.BaseManager;
import com.elveto.cmsdkCore.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class ActiveConsumptionEventsTracker extends BaseManager {

    /**
     * Volatile, so that in the double-checked locking below other threads see the instance only
     * after it is fully loaded.
     */
    public static volatile ActiveConsumptionEventsTracker _instance;

    public static ActiveConsumptionEventsTracker getInstance() {
        if (_instance == null)
        {
            synchronized (ActiveConsumptionEventsTracker.class) {
                if (_instance == null) {
                    ActiveConsumptionEventsTracker instance = new ActiveConsumptionEventsTracker();
                    // Loading before publishing to `_instance` means no caller can get an instance
                    // whose lists are still null.
                    instance.loadFromStorage();
                    _instance = instance;
                }
            }
        }
        return _instance;
    }

    /**
     * Held by queueErrorEvent and sendPendingEvents so that changes to the error containers and
     * pending ids do not interleave.
     */
    public static final Object lock = new Object();
    public static final Object storeLock = new Object();

    public boolean enabled = false;
    public Timer timer = null;

    /**
     * Storage keys of consumption events still to be sent by sendPendingEvents.
     */
    public ArrayList<String> pendingEventIds;
    public ArrayList<ConsumptionEvent> consumptionEvents;
    /**
     * Error totals per media id and kind, saved through ConfigSingleton after each change.
     */
    public ArrayList<ErrorContainer> errorContainers;

    /**
     * Adds up the event counts of duration-less consumption events for one media id and kind pair.
     * It is Serializable so the list can be stored.
     */
    public static class ErrorContainer implements Serializable{

        private static final long serialVersionUID = 1417237979416064716L;
        public String contentId;
        public String contentType;
        public int errorCount = 0;

        public ErrorContainer(){

        }
        public ErrorContainer(ConsumptionEvent evt){
            this.contentId = evt.getMediaId();
            this.contentType = evt.getMediaKind();
            // The first event's count seeds the total, so one event with count 2 starts the
            // container at 2.
            this.errorCount = evt.getEventCount();
        }

        /**
         * Both fields must be non-null and equal to the event's, so a container with a null id or
         * kind never matches.
         */
        public boolean matches(ConsumptionEvent evt) {
            if(contentId != null && contentId.equals(evt.getMediaId())) {
                if(contentType != null && contentType.equals(evt.getMediaKind())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Sends a "player_error" media event whose "error_cnt" parameter is the accumulated total,
         * for example "3" after counts of 1 and 2.
         */
        public void reportError(){
            HashMap<String, String> params = new HashMap<>();
            params.put("error_cnt", String.valueOf(errorCount));
            MediaEvent mevent = new MediaEvent(contentId, CMSDKTypes.parseContentType(contentType), "player_error", params);
            EventManager.getInstance().sendEvent(mevent);
        }

        public void addCount(ConsumptionEvent evt) {
            errorCount = errorCount + evt.getEventCount();
        }
    }

    /**
     * If a container matches, its count grows. If not, any other containers are first reported and
     * cleared, so a newly added container is left as the only entry.
     */
    public final void queueErrorEvent(Context ctx, ConsumptionEvent evt){
        synchronized (lock){
            boolean isFound =  findAndUpdateErrorContainer(ctx, evt, true);
            if(!isFound) {
                errorContainers.add(new ErrorContainer(evt));
                ConfigSingleton.getInstance().saveErrorContainers(ctx, errorContainers);
            }
        }
    }

    public final void reportAutoSentEvent(Context ctx, ConsumptionEvent event, boolean deleteFromStorage){
        // Marks the event as auto-sent before the normal report-and-remove path runs.
        EventAttributes.addAttribute(event, "auto_send", String.valueOf(true));
        reportAndRemoveEvent(ctx, event, deleteFromStorage);
    }

    /**
     * Returns true on a match and adds the count only when doCountUpdate is set. A non-empty list
     * with no match is reported and emptied before false is returned. The method takes no lock
     * itself.
     */
    public final boolean findAndUpdateErrorContainer(Context ctx, ConsumptionEvent evt, boolean doCountUpdate){
        if(!errorContainers.isEmpty()) {
            for(ErrorContainer contaner : errorContainers) {
                if(contaner.matches(evt)) {
                    if(doCountUpdate) {
                        contaner.addCount(evt);
                        ConfigSingleton.getInstance().saveErrorContainers(ctx, errorContainers);
                    }

                    return true;
                }
            }

            // no matching container: report and clear all tracked errors
            reportAndClearErrors(ctx);
        }

        return false;
    }

    public final void reportAndRemoveEvent(Context ctx, ConsumptionEvent event, boolean removeFromStorage){
        // Only events with a duration are sent as consumption; the rest count as errors.
        if(event.hasDuration()) {
            EventManager.getInstance().sendEvent(event);
        } else {
            Logger.log("ActiveConsumptionEventsTracker", "doReportAndRemoveStoredConsumptionEvent: skipped consumption event reporting: " + event.getMediaId() + "/" + event.getMediaKind());
            // When the stored copy is being removed, the error is reported at once as a one-off.
            // Otherwise it is added into the queued containers.
            if(removeFromStorage){
                new ErrorContainer(event).reportError();
            } else {
                queueErrorEvent(ctx, event);
            }
        }
        // clear the stored copy of this event
        ConfigSingleton.getInstance().setConsumptionEvent(ctx, null, event.getEventKey());
    }

    /**
     * Null lists from storage are replaced with empty ones so the isEmpty checks elsewhere cannot
     * throw. consumptionEvents always starts empty.
     */
    public final void loadFromStorage(){
        pendingEventIds = ConfigSingleton.getInstance().getConsumptionEventIds();
        if(pendingEventIds == null){
            pendingEventIds = new ArrayList<>();
        }
        consumptionEvents = new ArrayList<>();
        errorContainers = ConfigSingleton.getInstance().getErrorContainers();
        if(errorContainers == null) {
            errorContainers = new ArrayList<>();
        }
    }

    /**
     * Reports each container once, then saves the emptied list. An empty list causes no report and
     * no save.
     */
    public final void reportAndClearErrors(Context context) {
        if(!errorContainers.isEmpty()) {
            for(ErrorContainer error : errorContainers) {
                error.reportError();
            }
            errorContainers.clear();
            ConfigSingleton.getInstance().saveErrorContainers(context, errorContainers);
        }
    }

    /**
     * Keys whose stored event is gone are skipped. The in-memory key list is cleared afterwards,
     * and queued errors are flushed even when there were no pending keys.
     */
    public void sendPendingEvents(Context context){
        synchronized (lock){
            if(!pendingEventIds.isEmpty()){
                for(String eventKey : pendingEventIds){
                    ConsumptionEvent consumptionEvent = ConfigSingleton.getInstance().getConsumptionEvent(eventKey);
                    if(consumptionEvent != null){
                        reportAutoSentEvent(context, consumptionEvent, true);
                    }
                }
                pendingEventIds.clear();
            }
            reportAndClearErrors(context);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
