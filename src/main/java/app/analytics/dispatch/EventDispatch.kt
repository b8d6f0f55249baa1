/*
 * Joins Dispatchable, Storable and Trackable into one type without adding members.
 */
package app.analytics.dispatch

import core.Dispatchable
import messaging.Storable
import messaging.Trackable

interface EventDispatch : Dispatchable, Storable, Trackable
