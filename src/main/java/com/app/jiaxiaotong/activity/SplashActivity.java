/*
 * Startup screen that fades in the logo, loads a background, counts launches in preferences and
 * then routes the user. The first launch goes to the guide. A stored login with a token and user
 * name is renewed online or trusted offline. Family-type users must also have a chosen child. The
 * last check, whether the chat SDK is logged in, runs on a worker thread that loads groups and
 * conversations and posts the outcome to sleepHandler. Every route ends in sleepJump, which keeps
 * the splash up for at least sleepTime. On API 23+, file setup and login wait for the storage
 * permission.
 */
package com.app.jiaxiaotong.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.jiaxiaotong.ChildrenInfoKeeper;
import com.app.jiaxiaotong.LoginInfoKeeper;
import com.app.jiaxiaotong.Manager.ChildrenInfoManager;
import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.UserInfoKeeper;
import com.app.jiaxiaotong.controller.LoginController;
import com.app.jiaxiaotong.im.MyHXSDKHelper;
import com.app.jiaxiaotong.model.LoginModel;
import com.app.jiaxiaotong.model.school.ClassParentChildModel;
import com.app.jiaxiaotong.utils.XMUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.obraro.common.FileManager;
import com.obraro.common.callback.DefaultCallBack;
import com.obraro.common.data.VersionController;
import com.obraro.common.utils.NetWorkUtils;
import com.obraro.common.utils.PermissionsUtils;
import com.obraro.common.utils.SDKUtils;

import java.io.IOException;
import java.io.InputStream;

public class SplashActivity extends BaseActivity {

	private ImageView splashIv;
	private FrameLayout splashRoot;
	private String mAppNotifi;
	/** 程序启动时间的记录标识：使用次数 **/
	private static final String APPUSERTIME = "appusertime";

	/**
	 * Minimum splash time in milliseconds; sleepJump waits only the remainder, e.g. 1200 ms spent
	 * logging in gives an 1800 ms delay, while 3500 ms jumps at once.
	 */
	private static final int sleepTime = 3000;

	/**
	 * Message codes that isLoginHX posts to sleepHandler; each message's obj holds the elapsed
	 * milliseconds as a Long.
	 */
	private final int HANDLER_SLEEP_JUMP_MAIN = 1;
	private final int HANDLER_SLEEP_JUMP_LOGIN = 2;

	private boolean isFristTime = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		splashIv = (ImageView) findViewById(R.id.iv_splash_logo);
		splashRoot = (FrameLayout) findViewById(R.id.splash_root);
		
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(1000);
		splashIv.startAnimation(aa);
		loadWelcomeBackground();
		/** 程序启动时间的记录标识 **/
		SharedPreferences timeSharedPreferences = getSharedPreferences(APPUSERTIME, MODE_PRIVATE);
		// The counter is read and then incremented before routing, so only a launch that reads 0
		// is treated as the first; every later launch reads at least 1.
		int usercount = timeSharedPreferences.getInt(APPUSERTIME, 0);
		if (usercount == 0) {
			isFristTime = true;
		}
		timeSharedPreferences.edit().putInt(APPUSERTIME, ++usercount).commit();

		mAppNotifi = getIntent().getStringExtra("app_notification");
		checkVersion();
		init();
	}

	private void loadWelcomeBackground() {
		Bitmap bitmap;
		final Resources res = getResources();
		InputStream inputStream;
		BitmapFactory.Options option = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving the memory of this
		// full-screen, opaque background.
		option.inPreferredConfig = Bitmap.Config.RGB_565;
		option.inInputShareable = true;
		option.inPurgeable = true;
		inputStream = res.openRawResource(R.raw.splash_bg);
		bitmap = BitmapFactory.decodeStream(inputStream, null, option);
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If decoding the raw resource fails, the drawable resource of the same name is used
		// instead.
		if (bitmap != null) {
			Drawable drawable = new BitmapDrawable(getResources(), bitmap);
			if (drawable != null) {
				splashRoot.setBackgroundDrawable(drawable);
			}
		} else {
			splashRoot.setBackgroundResource(R.drawable.splash_bg);
		}
	}

	private void init() {
		if (SDKUtils.isSDK23()) {
			// When the check returns false, nothing more happens here; routing resumes from
			// onRequestPermissionsResult for the storage request code.
			if (PermissionsUtils.isVerifyStoragePermissions(this)) {
				FileManager.init(this);
				login();
			}
		} else {
			FileManager.init(this);
			login();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		switch (requestCode) {
		case PermissionsUtils.REQUEST_EXTERNAL_STORAGE:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 表示允许了权限
				FileManager.init(this);
			}
			// Login runs whether or not the permission was granted; a denial only skips
			// FileManager.init.
			login();
			break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void login() {
		// The first launch goes straight to the guide without looking at any stored login.
		if (!isFristTime) {
			final String nowToken = LoginInfoKeeper.readNowToken(this);
			final String userName = LoginInfoKeeper.readUserName(this);
			boolean isLogin = LoginInfoKeeper.isLogin(this);
			if (isLogin && !TextUtils.isEmpty(nowToken) && !TextUtils.isEmpty(userName)) {
				final long start = System.currentTimeMillis();
				if (!NetWorkUtils.isNetWorkConnected(this)) {// 非正常网络环节登入 区分家长身份跳转
					if ("family".equalsIgnoreCase(UserInfoKeeper.readUserInfo(this).getType())) {
						checkChildInfo(start);
					} else {
						isLoginHX(start);
					}
				} else {// 正常网络环节登入
					LoginController.login(this, userName, nowToken, new DefaultCallBack() {

						@Override
						public void onSuccess(int flag, Object obj) {
							if (obj != null) {
								LoginModel baseModel = (LoginModel) obj;
								// A null code counts as success: user info and token are saved
								// again. Any non-null code logs out of chat and sends the user to
								// the login screen.
								if (baseModel.getCode() == null) {
									LoginInfoKeeper.writeUserInfo(SplashActivity.this, baseModel);
									LoginInfoKeeper.writeNowToken(SplashActivity.this, nowToken);
									XMUtils.setXMAlias(getApplicationContext());
									if ("family".equalsIgnoreCase(UserInfoKeeper.readUserInfo(SplashActivity.this).getType())) {
										checkChildInfo(start);
									} else {
										isLoginHX(start);
									}
								}else{
									EMChatManager.getInstance().logout();
									long costTime = System.currentTimeMillis() - start;
									sleepJump(costTime, LoginActivity.class);
								}
							} else {//子用户状态下 登入异常不给跳转登入页
								if ("family".equalsIgnoreCase(UserInfoKeeper.readUserInfo(SplashActivity.this).getType())) {
									checkChildInfo(start);
								} else {
									isLoginHX(start);
								}
							}
						}

						@Override
						public void onError(int flag, String error) {
							// A network error during re-login does not force the login screen;
							// routing falls through to the chat-login check.
							isLoginHX(start);
						}

					});
				}

			} else {
				sleepJump(0, LoginActivity.class);
			}
		} else {
			sleepJump(0, GuideActivity.class);
		}

	}

	private void checkChildInfo(long start) {
		// A family user with no stored children goes to login. Without a chosen child, the child
		// at index 0 is picked and persisted; if even that is null, the user also goes to login.
		if (ChildrenInfoManager.isEmptyChildInfo(SplashActivity.this)) {
			sleepJump(System.currentTimeMillis() - start, LoginActivity.class);
		} else {
			ClassParentChildModel choiceChild = ChildrenInfoKeeper.readChoiceChild(this);
			if (choiceChild == null) {
				choiceChild = ChildrenInfoManager.getChoiceChild(this, 0);
				ChildrenInfoKeeper.writeChoiceChild(this, choiceChild);
			}
			if (choiceChild == null) {
				sleepJump(System.currentTimeMillis() - start, LoginActivity.class);
			} else {
				isLoginHX(start);
			}
		}
	}

	private void isLoginHX(final long start) {
		// Group and conversation loading runs off the main thread; the result returns through
		// sleepHandler, which was created on the main thread, so the jump happens there.
		new Thread(new Runnable() {
			public void run() {
				if (MyHXSDKHelper.getInstance().isLogined()) {

					// 加载所有会话到内存
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();

					long costTime = System.currentTimeMillis() - start;
					sleepHandler.sendMessage(Message.obtain(sleepHandler, HANDLER_SLEEP_JUMP_MAIN, costTime));
				} else {
					long costTime = System.currentTimeMillis() - start;
					sleepHandler.sendMessage(Message.obtain(sleepHandler, HANDLER_SLEEP_JUMP_LOGIN, costTime));
				}
			}
		}).start();
	}

	Handler sleepHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Unboxes the Long that isLoginHX passed as the message object.
			long costTime = (long) msg.obj;
			if (msg.what == HANDLER_SLEEP_JUMP_MAIN) {
				sleepJump(costTime, MainActivity.class);

				// For family users the child-info fetch starts after the delayed jump to the main
				// screen is scheduled.
				if ("family".equalsIgnoreCase(UserInfoKeeper.readUserInfo(SplashActivity.this).getType())) {
					ChildrenInfoManager.getChildInfo(SplashActivity.this);
				}
			} else if (msg.what == HANDLER_SLEEP_JUMP_LOGIN) {
				sleepJump(costTime, LoginActivity.class);
			}
			super.handleMessage(msg);
		}
	};

	private void sleepJump(long costTime, final Class mClass) {
		if (sleepTime - costTime > 0) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					jump(mClass);
				}
			}, sleepTime - costTime);
		} else {
			jump(mClass);
		}

	}

	private void jump(Class mClass) {
		Intent intent = new Intent(SplashActivity.this, mClass);
		// Only MainActivity receives the notification extra taken from the launching intent;
		// finish() removes the splash from the back stack.
		if (mClass.getName().equals(MainActivity.class.getName())) {
			intent.putExtra("app_notification", mAppNotifi);
		}
		startActivity(intent);
		finish();
	}
	
	private void checkVersion(){
		VersionController.getVersion(this);
	}

}
