/*
 * Downloads the file of a chat file message passed in the intent under "msgbody" to that message's
 * local path, showing progress on the progress bar. On success it opens the file and closes the
 * screen; on error it deletes whatever sits at the local path, shows a toast and closes. Each
 * download callback posts its work through runOnUiThread, because the views and activity calls it
 * touches belong to the main thread.
 */
package com.app.jiaxiaotong.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.app.jiaxiaotong.R;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowNormalFileActivity extends BaseActivity {
	private ProgressBar progressBar;
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_file);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		FileMessageBody messageBody = (FileMessageBody) getIntent().getParcelableExtra("msgbody");
		file = new File(messageBody.getLocalUrl());
		
		// The "share-secret" header is added only when the message carries a non-empty secret;
		// otherwise an empty map is passed to the download.
		Map<String, String> maps = new HashMap<String, String>();
		if(!TextUtils.isEmpty(messageBody.getSecret())){
			maps.put("share-secret", messageBody.getSecret());
		}
		EMChatManager.getInstance().downloadFile(messageBody.getRemoteUrl(), messageBody.getLocalUrl(), maps, new EMCallBack() {
			
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						FileUtils.openFile(file, ShowNormalFileActivity.this);
						finish();
					}
				});
				

			}
			
			@Override
			public void onProgress(final int progress, String status) {
				runOnUiThread(new Runnable() {
					public void run() {
						progressBar.setProgress(progress);
					}
				});
				
			}
			
			@Override
			public void onError(int error, final String msg) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Removes whatever was written to the local path, so a failed download
						// leaves no file behind to be opened later.
						if (file != null && file.exists() && file.isFile())
							file.delete();
						
						String msgstr = getResources().getString(R.string.Failed_to_download_file);
						
						// The toast text is the localized failure string followed directly by the
						// library's error message, with no separator.
						Toast.makeText(ShowNormalFileActivity.this, msgstr+msg, Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}
		});
		
		

	}

}
