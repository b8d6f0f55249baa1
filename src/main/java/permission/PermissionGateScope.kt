package permission

/**
 * What a PermissionGate hands its content: [onPermission] asks for the gate's permission (if any)
 * and then runs the gate's granted or denied callback.
 */
class PermissionGateScope(val onPermission: () -> Unit)
