// The Firebase entry object the crash reporter hangs off, which the tree holds as util.holder.InstanceHolder.
package app.reporting

typealias ReportingHub = util.holder.InstanceHolder
