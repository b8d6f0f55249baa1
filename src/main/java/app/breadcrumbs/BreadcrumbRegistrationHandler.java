/*
 * Reacts to a failed breadcrumb listener registration by logging a fixed message to the crash
 * logger, without reading the event.
 */
package app.breadcrumbs;

import androidx.annotation.Nullable;

import logging.CrashLogger;

public class BreadcrumbRegistrationHandler implements BreadcrumbListener {
    @Override
    public void onRegistrationFailed(@Nullable BreadcrumbEvent breadcrumbEvent) {
        CrashLogger.getInstance().log("Could not register handler for breadcrumbs events.");
    }
}
