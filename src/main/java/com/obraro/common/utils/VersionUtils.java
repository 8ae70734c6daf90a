/*
 * Decides whether a newer version is available by comparing a stored version record with the
 * installed package's version code. If one is, it shows a confirm dialog whose update button
 * starts the download service. updateVersion calls isUpdateVersion, which reads the record itself,
 * so the stored record is read twice for each check.
 */
package com.obraro.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.obraro.common.R;
import com.obraro.common.data.VersionInfoKeeper;
import com.obraro.common.dialog.ConfirmAlertDialog;
import com.obraro.common.model.VersionModel;
import com.obraro.common.service.DownLoadNewVersionService;

/**
 * 版本信息管理
 */
public class VersionUtils {

	/**
	 * 返回当前程序版本信息
	 * 
	 * @param context
	 * @return
	 */
	public static PackageInfo getPackageInfo(Context context) {
		// Stays null when the package manager cannot find this package, so callers must check for
		// null.
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi;
	}

	public static boolean isUpdateVersion(Context context) {
		VersionModel versionModel = VersionInfoKeeper.readVersionInfo(context);
		if (versionModel != null) {
			PackageInfo pi = getPackageInfo(context);
			if (pi != null) {
				if (!TextUtils.isEmpty(versionModel.getVersion())) {
					// The stored version must be a plain integer string, or Integer.valueOf throws
					// a NumberFormatException that is not caught here. Example: a stored "12" with
					// an installed versionCode of 10 returns true, while a stored "10" returns
					// false.
					int oldCode = Integer.valueOf(versionModel.getVersion());
					if (oldCode > pi.versionCode) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static void updateVersion(final Context context) {
		if (isUpdateVersion(context) == true) {
			// Only reached once isUpdateVersion has seen a record, but the record is read again
			// here so its description can fill the dialog.
			final VersionModel versionModel = VersionInfoKeeper.readVersionInfo(context);
			if (versionModel != null) {
				final ConfirmAlertDialog confirmAlertDialog = new ConfirmAlertDialog(context);
				confirmAlertDialog.setTitle(context.getResources().getString(R.string.update_version));
				confirmAlertDialog.setContent(versionModel.getDesc());
				// Touching outside the dialog does not close it.
				confirmAlertDialog.setCanceledOnTouchOutside(false);
				confirmAlertDialog.setNaviText(context.getResources().getString(R.string.obraro_cancel));
				confirmAlertDialog.setPostText(context.getResources().getString(R.string.update));
				confirmAlertDialog.setPostClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, DownLoadNewVersionService.class);
						context.startService(intent);
						// The dialog closes only after the service has been asked to start.
						confirmAlertDialog.dismiss();
					}
				});
				
				confirmAlertDialog.show();
			}
		}
	}

}
