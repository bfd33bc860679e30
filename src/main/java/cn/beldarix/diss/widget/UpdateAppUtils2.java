/*
 * Builds an upgrade prompt from values set through chained setters. update() compares
 * serverVersionCode with the installed versionCode and shows an AlertDialog only when the server's
 * code is larger. The positive button calls download(), which queues the apk URL with
 * DownloadManager and registers a receiver on the application context for the completion
 * broadcast. When that broadcast carries this download's id, the receiver unregisters itself and
 * opens the downloaded file with an ACTION_VIEW intent.
 */
package cn.beldarix.diss.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Offers the newer version the server names. update() shows a dialog when the server's version
 * code is newer than the installed one; "立即更新" downloads the apk with DownloadManager and opens
 * the installer when it is done. A forced update cannot be put off.
 */
public class UpdateAppUtils2 {
    /**
     * Supplies the dialog, the package lookup, the system service and the toast; update() returns
     * early once it is finishing.
     */
    private final Activity activity;
    private int serverVersionCode;
    /**
     * Null arguments to the string setters become empty strings, so the title and file name never
     * contain "null".
     */
    private String serverVersionName = "";
    private String apkPath = "";
    private String updateInfo = "";
    private boolean showNotification = true;
    private boolean isForce;

    /**
     * Private, so instances come only from from(activity).
     */
    private UpdateAppUtils2(Activity activity) {
        this.activity = activity;
    }

    public static UpdateAppUtils2 from(Activity activity) {
        return new UpdateAppUtils2(activity);
    }

    /** The app checks by version code (1002), the only check made here. */
    public UpdateAppUtils2 checkBy(int checkBy) {
        return this;
    }

    public UpdateAppUtils2 serverVersionCode(int serverVersionCode) {
        this.serverVersionCode = serverVersionCode;
        return this;
    }

    public UpdateAppUtils2 serverVersionName(String serverVersionName) {
        this.serverVersionName = serverVersionName == null ? "" : serverVersionName;
        return this;
    }

    public UpdateAppUtils2 apkPath(String apkPath) {
        this.apkPath = apkPath == null ? "" : apkPath;
        return this;
    }

    public UpdateAppUtils2 showNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public UpdateAppUtils2 updateInfo(String updateInfo) {
        this.updateInfo = updateInfo == null ? "" : updateInfo;
        return this;
    }

    /** The app downloads in the app (1003), the only way offered here. */
    public UpdateAppUtils2 downloadBy(int downloadBy) {
        return this;
    }

    public UpdateAppUtils2 isForce(boolean isForce) {
        this.isForce = isForce;
        return this;
    }

    /** Shows the upgrade dialog if the server's version is newer; otherwise does nothing. */
    public void update() {
        // An empty apkPath would leave the download with nothing to fetch, so nothing is offered.
        if (activity.isFinishing() || TextUtils.isEmpty(apkPath)) return;
        PackageInfo info;
        try {
            info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Without its own package info there is no installed version to compare, so nothing is
            // shown.
            return;
        }
        // Equal codes count as up to date: server 12 against installed 12 returns, while 13 shows
        // the dialog.
        if (serverVersionCode <= info.versionCode) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + serverVersionName)
                .setMessage(updateInfo)
                .setCancelable(!isForce)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                });
        // With setCancelable(false) and no negative button, the only way out of a forced dialog is
        // the update button.
        if (!isForce) builder.setNegativeButton("以后再说", null);
        builder.show();
    }

    private void download() {
        final DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The file lands in the app-specific external Downloads directory as "diss_" + version
        // name + ".apk", for example diss_2.1.apk for version name 2.1.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkPath))
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()) + " " + serverVersionName)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(showNotification
                        ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        : DownloadManager.Request.VISIBILITY_HIDDEN)
                .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, "diss_" + serverVersionName + ".apk");
        // enqueue returns the id that the completion broadcast will carry; the receiver captures
        // it to recognise its own download.
        final long id = dm.enqueue(request);
        // The application context outlives the activity, so the receiver can still act after the
        // activity is gone.
        final Context app = activity.getApplicationContext();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast is sent for every completed download, so other downloads are
                // ignored and the receiver stays registered until its own download finishes.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) return;
                // Unregistering first makes the receiver one-shot, even when the file URI below
                // turns out to be null.
                app.unregisterReceiver(this);
                Uri apk = dm.getUriForDownloadedFile(id);
                // A null URI means no downloaded file is available, so the installer is not
                // opened.
                if (apk == null) return;
                // NEW_TASK is needed to start an activity from a non-activity context, and the
                // read grant lets the installer open the content URI.
                app.startActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(apk, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Toast.makeText(activity, "正在下载新版本", Toast.LENGTH_SHORT).show();
    }
}
