package com.elveto.cmsdkCore.logic.events.senders;

/**
 * How a processed event should be kept in or deleted from the database.
 */
public enum EventProcessedCallback$EventProcessResponseResult {
    Unknown,
    KeepInDb,
    KeepInDbOnServerFailure,
    DeleteFromDb,
}
