/*
 * Hands every broadcast it receives to AdhanPlayer.dismiss and ignores the intent's action and
 * extras.
 */
package com.dordatro.prayTime.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import adhan.AdhanPlayer;

public class DismissNotifReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        AdhanPlayer.dismiss();
    }
}
