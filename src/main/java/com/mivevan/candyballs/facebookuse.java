/*
 * Wraps Facebook actions so that each public action first checks connectivity, and shows a fixed
 * failure dialog when offline. When online, most actions start FacebookActivity with an integer
 * extra that selects the operation; liking the page opens a view intent instead. The three score
 * methods use startActivityForResult with request code 1, so m_pMainActivity must be an Activity
 * for the cast to succeed. Every call works through the static m_pMainActivity, which the
 * constructor overwrites.
 */
package com.mivevan.candyballs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;

import com.facebook.Session;

import java.util.ArrayList;

public class facebookuse {
    /**
     * Static, so all instances share the context from the most recent constructor call, and every
     * dialog, network check and launch uses it.
     */
    public static Context m_pMainActivity = null;
    final String Failed_title = "Message";
    final String msg_zeroScoreShare = "You have scored 0 points. Please score something and then share.";
    final String msg_zeroScoreSubmit = "You have scored 0 points. Please score something and then submit.";
    final String Failed_msg = "Unable to process the request, please check WIFI or GPRS settings and try again later.";
    String fb_pagename = "ExampleGameStudio";
    String fb_pageid = "YOUR_FACEBOOK_PAGE_ID";
    String[] appPermissions = {"publish_actions"};
    String acc_tocan;
    boolean isLOgin = false;

    public facebookuse(Context a_context) {
        m_pMainActivity = a_context;
    }

    /**
     * True only when online and a session is open. Offline it shows the failure dialog, and with no
     * open session it starts the login screen; both return false.
     */
    public boolean checklogin() {
        if (!isNetworkAvailable(m_pMainActivity)) {
            showMsg(Failed_title, Failed_msg);
            return false;
        } else {
            Session session = Session.getActiveSession();
            if (session == null || session.isOpened() == false) {
                Intent i = new Intent(m_pMainActivity.getApplicationContext(), FacebookActivity.class);
                // Login is the only launch that uses the key CALL_LOGIN, with value 1.
                i.putExtra("CALL_LOGIN", 1);
                m_pMainActivity.startActivity(i);

                return false;
            } else {
                return true;
            }
        }
    }

    public void openFriendsWindow() {
        if (!isNetworkAvailable(m_pMainActivity)) {
            showMsg(Failed_title, Failed_msg);
        } else {

            Intent i = new Intent(m_pMainActivity.getApplicationContext(), FacebookActivity.class);
            // The other launchers all use the key CALL_FRIEND, and its value picks the operation:
            // 2 friends, 3 share, 5 get score, 6 submit, 8 current score, 11 share lives, 12 gift.
            i.putExtra("CALL_FRIEND", 2);
            m_pMainActivity.startActivity(i);
        }

    }

    public void likepage() {
        if (!isNetworkAvailable(m_pMainActivity)) {
            showMsg(Failed_title, Failed_msg);
        } else {
            // fb_pagename and then fb_pageid are joined as path segments under the pages URL, and
            // ACTION_VIEW hands the result to whatever app handles the link.
            m_pMainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://touch.facebook.com/pages/" + fb_pagename + "/" + fb_pageid)));
        }

    }

    public void shareStatus(String tiltle, String message, String link) {
        if (!isNetworkAvailable(m_pMainActivity)) {
            showMsg(Failed_title, Failed_msg);
        } else {
            // The list order is title, then message, then link, and it is sent under the key
            // "dtails".
            ArrayList<CharSequence> ar = new ArrayList<CharSequence>();
            ar.add(tiltle);
            ar.add(message);
            ar.add(link);

            Intent i = new Intent(m_pMainActivity.getApplicationContext(), FacebookActivity.class);
            i.putCharSequenceArrayListExtra("dtails", ar);
            i.putExtra("CALL_FRIEND", 3);
            m_pMainActivity.startActivity(i);
        }
    }

    public void foundgift(Uri intentUri) {
        if (!isNetworkAvailable(m_pMainActivity)) {
            showMsg(Failed_title, Failed_msg);

        } else {
            Intent i = new Intent(m_pMainActivity.getApplicationContext(), FacebookActivity.class);
            i.putExtra("CALL_FRIEND", 12);
            // The gift URI is passed on unchanged as the intent's data.
            i.setData(intentUri);

            m_pMainActivity.startActivity(i);

        }
    }

    public void sharelifes() {
        if (!isNetworkAvailable(m_pMainActivity)) {
            showMsg(Failed_title, Failed_msg);

        } else {

            Intent i = new Intent(m_pMainActivity.getApplicationContext(), FacebookActivity.class);
            i.putExtra("CALL_FRIEND", 11);

            m_pMainActivity.startActivity(i);
        }
    }

    public void showMsg(String title, String msg) {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(m_pMainActivity);
        dlgAlert.setTitle(title);
        dlgAlert.setMessage(msg);
        dlgAlert.setCancelable(true);
        // Returning false leaves key handling to the dialog, so with setCancelable(true) the back
        // key dismisses it.
        dlgAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        // An AlertDialog button dismisses its dialog by default, so the empty listener just closes
        // it.
        dlgAlert.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                });
        dlgAlert.create().show();

    }

    /**
     * Returns false for a null context or on any exception; the parameter is only null-checked,
     * and the service is fetched from m_pMainActivity.
     */
    public static boolean isNetworkAvailable(final Context context) {

        boolean netstate = false;
        try {

            if (context != null) {
                ConnectivityManager connMgr = (ConnectivityManager) m_pMainActivity
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo i = connMgr.getActiveNetworkInfo();

                // Requires a non-null active network that reports both connected and available.
                if ((i != null) && i.isConnected() && i.isAvailable()) {
                    netstate = true;
                }
            }

        } catch (Exception exp) {

        }
        return netstate;
    }

    /**
     * Returns 0 when offline and 1 once the request has been launched; the score itself comes back
     * through the host activity's onActivityResult.
     */
    int getscoreOfplayer() {
        if (!isNetworkAvailable(m_pMainActivity)) {
            showMsg(Failed_title, Failed_msg);
            return 0;
        } else {

            Intent i = new Intent(m_pMainActivity.getApplicationContext(), FacebookActivity.class);
            i.putExtra("CALL_FRIEND", 5);
            ((Activity) m_pMainActivity).startActivityForResult(i, 1);

        }
        return 1;
    }

    int SubmittscorescoreOfplayer(int sscore) {
        if (!isNetworkAvailable(m_pMainActivity)) {
            showMsg(Failed_title, Failed_msg);

        } else {

            Intent i = new Intent(m_pMainActivity.getApplicationContext(), FacebookActivity.class);
            i.putExtra("CALL_FRIEND", 6);
            // The score travels under the key "SCORE"; the method returns 0 on both paths.
            i.putExtra("SCORE", sscore);
            ((Activity) m_pMainActivity).startActivityForResult(i, 1);

        }
        return 0;
    }

    int getScoreCurrentOfplayer(int sscore) {
        if (!isNetworkAvailable(m_pMainActivity)) {
            showMsg(Failed_title, Failed_msg);
        } else {

            Intent i = new Intent(m_pMainActivity.getApplicationContext(), FacebookActivity.class);
            // Code 8 is sent with no score extra, and the method returns 0 on both paths.
            i.putExtra("CALL_FRIEND", 8);

            ((Activity) m_pMainActivity).startActivityForResult(i, 1);


        }
        return 0;
    }


}
