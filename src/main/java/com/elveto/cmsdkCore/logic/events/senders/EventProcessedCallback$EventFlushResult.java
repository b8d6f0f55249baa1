package com.elveto.cmsdkCore.logic.events.senders;

/**
 * Outcomes of flushing events, from no connection through to result errors.
 */
public enum EventProcessedCallback$EventFlushResult {
    NoConnection,
    Success,
    ServerError,
    ResultError,
}
