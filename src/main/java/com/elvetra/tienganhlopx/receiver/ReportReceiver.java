/*
 * A broadcast receiver whose receive hook and static sendReports method have empty bodies,
 * alongside a public static maxReports set to 10.
 */
package com.elvetra.tienganhlopx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.model.GameWord;

import java.util.ArrayList;

public class ReportReceiver extends BroadcastReceiver {

    public static int maxReports = 10;

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public static void sendReports(ArrayList<GameWord> words, Context context) {
    }
}
