package com.valralio.photoframeshq.callback

/**
 * Told of each permission once it is held, whether it was already granted or granted on request.
 */
interface PermissionCallbacks {
    /**
     * May run before the request call returns, when the permission was already held.
     */
    fun onPermissionGranted(permission: String)
}
