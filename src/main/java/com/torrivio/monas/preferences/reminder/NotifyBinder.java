package com.torrivio.monas.preferences.reminder;

import android.os.Binder;

/**
 * NotifyBinder class, basic binder implementation for service
 * {@link NotifyService}.
 */

public final class NotifyBinder extends Binder {
    /**
     * Final reference handed to clients that bind to NotifyService.
     */
    final NotifyService service;

    public NotifyBinder(NotifyService service) {
        this.service = service;
    }
}
