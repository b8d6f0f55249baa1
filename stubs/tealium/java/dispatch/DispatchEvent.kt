// Stand-in for the Tealium SDK's event dispatch (served only from Tealium's own repository): an event
// name and its data.
package dispatch

class DispatchEvent(val eventName: String, val data: Map<String, String?>)
