/*
 * Downloads a new APK in the background and shows its progress in a custom notification with id 1.
 * Each start command checks the apk_name string resource and calls updateVersion. updateVersion
 * reads the download URL from VersionInfoKeeper and hands it to DownManager with a progress
 * callback. The callback updates the shared progress and isError fields and redraws the
 * notification through createNotification. When the download succeeds and the file exists, the
 * callback opens the package installer, and removeNotification cancels the notification and stops
 * the service. isDowning stops repeated start commands from starting a second download while one
 * is running.
 */
package com.obraro.common.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.obraro.common.FileManager;
import com.obraro.common.R;
import com.obraro.common.callback.ProgressCallBack;
import com.obraro.common.data.VersionInfoKeeper;
import com.obraro.common.http.DownManager;
import com.obraro.common.model.VersionModel;
import com.obraro.common.utils.VersionUtils;

import java.io.File;

/**
 * 更新Apk服务
 */
public class DownLoadNewVersionService extends Service {


    NotificationManager notificationManager;
    PackageInfo packageInfo;
    private Notification mNotification;

    private boolean isDowning;//防止重复下载
    View contentView;
    /**
     * Set by onError so the next createNotification shows the failure text instead of a
     * percentage; cleared when a new download starts.
     */
    boolean isError = false;

    /**
     * Last percentage from onProgress, reused by onError so the bar stays where the download
     * stopped.
     */
    int progress = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        this.notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // apk_name becomes the saved APK file name, so an empty value throws at once; a null
        // intent skips this check but still reaches updateVersion.
        if (intent != null) {
            String apk_name = getString(R.string.apk_name);
            if (TextUtils.isEmpty(apk_name)) {
                throw new NullPointerException("string配置文件中没有apk_name,apk_name为apk保存名称");
            }
        }
        updateVersion();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 创建通知
     */
    public void createNotification(int progress) {
        // Builds the notification and its RemoteViews only once. Later calls reuse them, rewrite
        // the text, bar and app name, and post again under the same id, which replaces the shown
        // notification.
        if (mNotification == null) {
            mNotification = new Notification();
            if (packageInfo == null) packageInfo = VersionUtils.getPackageInfo(this);
            //设置通知的小图标
            mNotification.icon = packageInfo.applicationInfo.icon;
            mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            //点击进度条的跳转
            Intent intent = new Intent();
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    intent, 0);
            mNotification.contentIntent = contentIntent;

            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.downloadapk_notification_layout);
            contentView.setImageViewResource(R.id.icon_image, packageInfo.applicationInfo.icon);
            //设置自定义视图
            mNotification.contentView = contentView;
        }

        if (isError) {
            mNotification.contentView.setTextViewText(R.id.progressTextView, "下载失败!");
        } else {
            mNotification.contentView.setTextViewText(R.id.progressTextView, progress + "%");
        }
        //设置进度条
        mNotification.contentView.setProgressBar(R.id.progress_bar, 100,
                progress
                , false);
        mNotification.contentView.setTextViewText(R.id.app_name, getString(R.string.app_name));

        notificationManager.notify(1, mNotification);
    }

    private void showNotification(int progress) {
        createNotification(progress);
    }


    /**
     * 更新自定通知的进度
     */
    private void updateNotification(int progress) {
        createNotification(progress);
    }

    /**
     * 移除通知
     */
    public void removeNotification() {
        // Uses the same id 1 as notify in createNotification; also clears isDowning and stops the
        // service.
        notificationManager.cancel(1);
        isDowning = false;
        stopSelf();
    }


    /**
     * 更新版本
     */
    private void updateVersion() {
        //确保不重复下载
        if (!isDowning) {
            isDowning = true;
            isError = false;
            //显示通知
            showNotification(0);
            VersionModel versionModel = VersionInfoKeeper.readVersionInfo(DownLoadNewVersionService.this);
            String versionUrl = versionModel.getUrl();
            DownManager
                    .getInstance().down(versionUrl, getString(R.string.apk_name), FileManager.getOtherAppLocalPath(), new ProgressCallBack<File>() {
                @Override
                public void onError(int errCode, String errMessage) {
                    // Clearing isDowning lets a later start command retry the download.
                    isError = true;
                    isDowning = false;
                    updateNotification(progress);
                }

                @Override
                public void onSuccess(int responseCode, File file) {
                    progress = 100;
                    updateNotification(progress);
                    // If the reported file does not exist, the notification stays at 100% and the
                    // service keeps running.
                    if (file.exists()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        //执行的数据类型
                        intent.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()), "application/vnd.android.package-archive");
                        startActivity(intent);
                        isDowning = false;
                        removeNotification();
                    }
                }

                @Override
                public void onProgress(long bytesRead, long contentLength, boolean isDone) {
                    // Skips updates when the length is unknown (zero or less), which avoids
                    // dividing by zero. Multiplying by 100 before dividing keeps integer
                    // precision: 300 of 1200 bytes gives 30000 / 1200 = 25.
                    if (contentLength > 0) {
                        progress = (int) ((bytesRead * 100) / contentLength);
                        updateNotification(progress);
                    }
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        removeNotification();
        super.onDestroy();
    }

}
