/*
 * Every bind returns a new OpenUdidBinder built with this service as its context, and that binder
 * answers the bound caller; the service keeps no state of its own.
 */
package com.lionscribe.adclient.OpenUDID;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.calendar.OpenUdidBinder;

/**
 * Answers other apps that look for an OpenUDID (action org.OpenUDID.GETUDID) with the id this app
 * stores.
 */
public class OpenUDID_service extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new OpenUdidBinder(this);
    }
}
