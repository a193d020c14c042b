/*
 * Stand-in for RateThisApp (com.kobakei:ratethisapp), which no registry here serves. Counts the
 * launches and asks for a rating once the app has been used for 7 days and 10 launches.
 */
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.concurrent.TimeUnit;

public class RateThisApp {

    private static final String INSTALL_DATE = "install_date";
    private static final String LAUNCH_TIMES = "launch_times";
    private static final String OPT_OUT = "opt_out";

    public static void onCreate(Context context) {
        SharedPreferences prefs = preferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(INSTALL_DATE)) {
            editor.putLong(INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(LAUNCH_TIMES, prefs.getInt(LAUNCH_TIMES, 0) + 1).apply();
    }

    public static void showRateDialogIfNeeded(final Context context) {
        final SharedPreferences prefs = preferences(context);
        long used = System.currentTimeMillis() - prefs.getLong(INSTALL_DATE, 0);
        if (prefs.getBoolean(OPT_OUT, false) || prefs.getInt(LAUNCH_TIMES, 0) < 10
                || used < TimeUnit.DAYS.toMillis(7)) {
            return;
        }
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = prefs.edit();
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    // Later: the days and the launches are counted again from now.
                    editor.putLong(INSTALL_DATE, System.currentTimeMillis()).putInt(LAUNCH_TIMES, 0);
                } else {
                    editor.putBoolean(OPT_OUT, true);
                }
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                }
                editor.apply();
            }
        };
        // The texts are fixed Spanish strings here, whereas the library takes them from its string
        // resources or its Config.
        new AlertDialog.Builder(context)
                .setTitle("Califica esta app")
                .setMessage("Si te gusta la app, ¿nos ayudas con una calificación?")
                .setPositiveButton("Calificar", listener)
                .setNeutralButton("Más tarde", listener)
                .setNegativeButton("No, gracias", listener)
                .show();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
    }
}
