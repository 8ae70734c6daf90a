/*
 * Static shortcuts that read and write single app settings through StoreShareValue, each bound to
 * a fixed key and to one of five named stores. The stores hold notice data, user credentials and
 * login state, account data, version-update details, and other flags such as first launch, guide
 * version, install code, timestamps and badge count. Each getter supplies the default that is
 * returned when nothing has been stored yet. Callers pass only a Context and the value, so key and
 * store names stay in this one class.
 */
package com.obraro.common.utils.sharedpreferences;

import android.content.Context;

import java.util.Map;

public class ShareValueUtils {

	/**
	 * A store name is passed as the last argument of each typed StoreShareValue call; methods that
	 * use the same name share one store.
	 */
	private final static String NOTICE = "notice";// 通知信息
	private final static String USER = "user";// 用户信息
	private final static String ACCOUNT = "account";
	private final static String VERSION = "version";// APP版本信息
	private static final String OTHER = "other";

	/**
	 * description : 保存发送的通知信息
	 * **/
	public static void putSendNoticeData(Context context, Object object) {
		StoreShareValue.putObject("send_notice", object, context, NOTICE);
	}

	/**
	 * description : 获取发送的通知信息
	 * **/
	public static Object getSendNoticeData(Context context) {
		// getObject takes the store name before the Context, unlike the typed getters.
		return StoreShareValue.getObject("send_notice", NOTICE, context);
	}

	/**
	 * description : 清空发送的通知信息
	 * **/
	public static void clearSendNoticeData(Context context) {
		// Clears the whole NOTICE store, which in this class holds only the send_notice entry.
		StoreShareValue.clearAll(context, NOTICE);
	}

	/**
	 * description : 获取账号数据
	 * **/
	public static Map<String, String> getAccount(Context context) {
		// Returns every entry of the ACCOUNT store; no method in this class writes to that store.
		return StoreShareValue.getAll(context, ACCOUNT);
	}

	/**
	 * description :保存纯字符串的数据到用户模块文件中
	 * 
	 * **/
	public static void putAccountInfo(Context context, String key, String value) {
		// Writes a caller-chosen key into the USER store, the same store as username, password and
		// is_login, so passing one of those keys overwrites that value.
		StoreShareValue.putString(key, value, context, USER);
	}

	/**
	 * description :获取用户名
	 * 
	 * **/
	public static String getUserName(Context context) {
		// Returns an empty string, not null, when no user name is saved.
		return StoreShareValue.getString("username", "", context, USER);
	}

	/**
	 * description : 获取用户密码
	 * **/
	public static String getPassword(Context context) {
		return StoreShareValue.getString("password", "", context, USER);
	}

	/**
	 * description : 设置用户密码
	 * **/

	public static void putPassword(Context context, String password) {
		StoreShareValue.putString("password", password, context, USER);
	}

	/**
	 * description : 设置用户名
	 * **/
	public static void putUserName(Context context, String username) {
		StoreShareValue.putString("username", username, context, USER);
	}

	/**
	 * description : 保存引导页显示的版本号
	 * **/

	public static void putShowNavigationCode(Context context, int nowVersoonCode) {
		StoreShareValue.putInt("old_code", nowVersoonCode, context, OTHER);
	}

	/**
	 * description : 获取引导页显示的版本号
	 * **/

	public static int getShowNavigationCode(Context context) {
		// A result of 0 means no guide version has been recorded yet.
		return StoreShareValue.getInt("old_code", 0, context, OTHER);
	}

	/**
	 * description : 是否第一次进入
	 * **/

	public static void putFirst(Context context, boolean isFirst) {
		StoreShareValue.putBoolean("first", isFirst, context, OTHER);
	}

	/**
	 * description : 是否第一次进入
	 * **/

	public static boolean getFirst(Context context) {
		// Defaults to true, so a fresh install counts as a first entry until false is stored with
		// putFirst.
		return StoreShareValue.getBoolean("first", true, context, OTHER);
	}

	/**
	 * description : 第一次安装
	 * **/

	public static void putInstallCode(Context context, int installCode) {
		StoreShareValue.putInt("install_code", installCode, context, OTHER);
	}

	/**
	 * description : 第一次安装
	 * **/

	public static int getInstallCode(Context context) {
		return StoreShareValue.getInt("install_code", 0, context, OTHER);
	}

	/**
	 * description : 保存apk文件的全路径
	 * **/
	public static void putAPKPath(Context context, String apk_path) {
		StoreShareValue.putString("apk_path", apk_path, context, VERSION);
	}

	/**
	 * description : 获取apk文件的全路径
	 * 
	 * **/
	public static String getAPKPath(Context context) {
		return StoreShareValue.getString("apk_path", "", context, VERSION);
	}

	/**
	 * description : 保存版本更新地址
	 * 
	 * **/
	public static void putVersionUrl(Context context, String versionUrl) {
		// 下载连接中包含“_”,则需要替换成“%5f”
		if (versionUrl.contains("_")) {
			// Underscores become %5f, the percent-encoding of that character; for example, a_b.apk
			// is stored as a%5fb.apk. Trimming happens only on this path, and versionUrl must not
			// be null because contains is called on it.
			versionUrl = versionUrl.replaceAll("_", "%5f").trim();
		}
		StoreShareValue.putString("versionUrl", versionUrl, context, VERSION);
	}

	/**
	 * description : 获取版本更新地址
	 * **/
	public static String getVersionUrl(Context context) {
		// Returns null rather than an empty string when no address is stored, so callers must
		// check for null.
		return StoreShareValue.getString("versionUrl", null, context, VERSION);
	}

	/**
	 * description : 保存版本更新apk名称
	 * **/
	public static void putApkName(Context context, String versionUrl) {
		// Stores the passed value under apk_name in the VERSION store.
		StoreShareValue.putString("apk_name", versionUrl, context, VERSION);
	}

	/**
	 * description : 获取版本更新apk名称
	 * **/
	public static String getApkName(Context context) {
		return StoreShareValue.getString("apk_name", null, context, VERSION);
	}

	/**
	 * description : 是不是最新版本
	 * **/
	public static void putIsNewVersion(Context context, Boolean newVersion) {
		StoreShareValue.putBoolean("newVersion", newVersion, context, VERSION);
	}

	/**
	 * description : 是不是最新版本
	 * **/
	public static boolean getIsNewVersion(Context context) {
		// Defaults to false when nothing has been stored.
		return StoreShareValue.getBoolean("newVersion", false, context, VERSION);
	}

	/**
	 * description : 是否是强制更新
	 * **/
	public static void putMandatoryUpgrade(Context context, Boolean mandatoryUpgrade) {
		StoreShareValue.putBoolean("mandatoryUpgrade", mandatoryUpgrade, context, VERSION);
	}

	/**
	 * description : 是否是强制更新
	 * **/
	public static boolean getMandatoryUpgrade(Context context) {
		return StoreShareValue.getBoolean("mandatoryUpgrade", false, context, VERSION);
	}

	/**
	 * description : 更新内容
	 * **/
	public static String getVersionUpdateContent(Context context) {
		return StoreShareValue.getString("update_content", "", context, VERSION);
	}

	/**
	 * description : 更新内容
	 * **/
	public static void putVersionUpdateContent(Context context, String updateContent) {
		StoreShareValue.putString("update_content", updateContent, context, VERSION);
	}

	/**
	 * description : 是否登录
	 * **/
	public static void putLogin(Context context, boolean isLogin) {
		StoreShareValue.putBoolean("is_login", isLogin, context, USER);
	}

	/**
	 * description : 是否登录
	 * **/
	public static boolean getIsLogin(Context context) {
		return StoreShareValue.getBoolean("is_login", false, context, USER);
	}

	/**
	 * description : 保存指定key对应的时间
	 * **/
	public static void putNowTime(Context context, String key, long nowTime) {
		// The key is chosen by the caller, so several timestamps can be kept side by side in the
		// OTHER store.
		StoreShareValue.putLong(key, nowTime, context, OTHER);
	}

	/**
	 * description : 获取指定key对应的时间
	 * **/
	public static long getNowTime(String key, Context context) {
		// The parameter order is key then Context, the reverse of putNowTime; a key that was never
		// written returns 0.
		return StoreShareValue.getLong(key, 0L, context, OTHER);
	}

	/**
	 * description : 保存角标数量
	 * **/
	public static void setBadgeCount(Context context, int count) {
		StoreShareValue.putInt("badge_count", count, context, OTHER);
	}

	/**
	 * description : 获取角标数量
	 * **/
	public static int getBadgeCount(Context context) {
		// Returns 0 when no badge count has been saved.
		return StoreShareValue.getInt("badge_count", 0, context, OTHER);
	}
}
