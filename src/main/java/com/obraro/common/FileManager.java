/*
 * Resolves a writable external storage root and builds the app's image, compressed image, voice,
 * video and other folder paths under it, plus small helpers for file names and the .mp3 suffix.
 * init should run first: it replaces the default /obraro prefix with the app_path_name string
 * resource and creates the folders, and getters called before it use the default prefix. Every
 * path getter calls getExternalSdCardPath. That method prefers primary external storage and
 * otherwise probes mount points read from /etc/vold.fstab by creating and deleting a test folder.
 */
package com.obraro.common;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.obraro.common.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * 本地文件管理类
 * </p>
 * <p>
 * 如果外部有特殊需求，需要指定存储目录，请在图片等资源下载或者保存的时候指定存储的全路径，例如：
 * String image = ImageUtils.loadImageFromUrl(url, FileManager.getVideoAppLocalPath()+Utils.getUUID()+".mp4", listener);
 * </p>
 */
public class FileManager {
    /**
     * Compared with Environment.getExternalStorageState(); an equal value means primary storage is
     * mounted.
     */
    private final static String SDCARD_SIGN = "mounted";
    private final static String FILE_SYSTEM = "/etc/vold.fstab";
    /**
     * Token that marks mount lines in the fstab text; the mount point is the second token after
     * it.
     */
    private final static String WILDCARD = "dev_mount";

    /**
     * Not final, so initFilePath can replace the root and every folder path built on it.
     */
    private static String PATH_PREFIX = "/obraro";
    private static String PATH_VIDEO = PATH_PREFIX + "/video/";
    private static String PATH_IMAGE = PATH_PREFIX + "/image/";
    private static String PATH_COMPRESS_IMAGE = PATH_IMAGE + "/compress/";
    private static String PATH_VOICE = PATH_PREFIX + "/voice/";
    private static String PATH_OTHER = PATH_PREFIX + "/other/";
    public static String SUFFIX_JPG = ".jpg";
    public static String SUFFIX_PNG = ".png";
    public static String SUFFIX_MP3 = ".mp3";

    /**
     * Returned directly by getExternalSdCardPath whenever it is non-empty.
     */
    private static String externalSdCardPath = "";

    public static void init(Context context) {
        if (!isExternalSdCardExist()) {
            ToastUtils.show(context, "存储卡不可用！");
        } else {
            // Must run before the folder list below is built, because the getters read the PATH_
            // fields it rewrites.
            initFilePath(context);
            String[] folders = {getImageAppLocalPath(), getVideoAppLocalPath(), getVoiceAppLocalPath(), getImageAppLocalCompressPath(), getOtherAppLocalPath()};
            for (int i = 0; i < folders.length; i++) {
                File file = new File(folders[i]);
                if (!file.exists()) {
                    // mkdirs also creates missing parents, such as the app root before its image
                    // folder.
                    file.mkdirs();
                }
            }
        }
    }

    /*
     * 初始化文件保存路径
	 * 在string文件中配置app_path_name的字符串内容,内容为app文件保存的根目录名称
	 */
    private static void initFilePath(Context context) {
        String pathName = context.getResources().getString(R.string.app_path_name);
        // An empty value aborts init with a NullPointerException; for a value such as demo, the
        // root becomes /demo and images go to /demo/image/.
        if (TextUtils.isEmpty(pathName)) {
            throw new NullPointerException("请在string文件中配置app_path_name的字符串内容,内容为app文件保存的根目录名称");
        } else {
            PATH_PREFIX = "/" + pathName;
            PATH_VIDEO = PATH_PREFIX + "/video/";
            PATH_IMAGE = PATH_PREFIX + "/image/";
            PATH_COMPRESS_IMAGE = PATH_PREFIX + "/compress/";
            PATH_VOICE = PATH_PREFIX + "/voice/";
            PATH_OTHER = PATH_PREFIX + "/other/";
        }
    }

    /**
     * 获取外部SD卡
     *
     * @return
     */
    public static String getExternalSdCardPath() {
        // Passes null, so no toast is shown when storage is unavailable.
        return getExternalSdCardPath(null);
    }

    /**
     * 获取外部SD卡，context不为空时在SD卡不可用的情况下弹出提示
     *
     * @param context
     * @return
     */
    public static String getExternalSdCardPath(Context context) {
        if (!TextUtils.isEmpty(externalSdCardPath)) return externalSdCardPath;
        String sdCardPath = null;
        // Primary storage is used whenever it reports the mounted state; the fstab probe runs only
        // otherwise.
        if (SDCARD_SIGN.equals(android.os.Environment.getExternalStorageState())) {
            File sdFile = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath());
            sdCardPath = (sdFile.getAbsolutePath());
        } else {
            if (context != null)
                ToastUtils.show(context, "SD卡不可用");
            String path = null;
            // The list can be null when the fstab cannot be read; then no candidate is tried and
            // the result stays null.
            ArrayList<String> devMountList = getDevMountList();
            if (null != devMountList) {
                // Entries are probed in order until one passes; a writable directory that fails
                // the probe resets path to null.
                for (String devMount : devMountList) {
                    File file = new File(devMount);
                    if (file.isDirectory() && file.canWrite()) {
                        path = file.getAbsolutePath();
                        // The pattern ddMMyyyy_HHmmss makes it unlikely that the probe folder
                        // clashes with an existing entry.
                        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
                        File testWritable = new File(path, "test_" + timeStamp);
                        // A successful mkdirs shows that the mount can be written; the folder is
                        // removed at once and the loop stops at this entry.
                        if (testWritable.mkdirs()) {
                            testWritable.delete();
                            break;
                        } else {
                            path = null;
                        }
                    }
                }
            }
            if (path != null) {
                File sdFile = new File(path);
                sdCardPath = sdFile.getAbsolutePath();
            }
        }
        // null when neither primary storage nor any probed mount works; callers that concatenate
        // it get paths starting with the text null.
        return sdCardPath;
    }

    /**
     * 文件是否存在
     *
     * @param localPath
     * @return
     */
    public static boolean isFileExist(String localPath) {
        boolean result = false;

        try {
            // new File(null) throws NullPointerException, which is caught, so a null path yields
            // false.
            File file = new File(localPath);
            if (file.exists()) {
                result = true;
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 判断外部SD卡是否存在
     *
     * @return
     */
    public static boolean isExternalSdCardExist() {
        // True only when some root was found; no context is passed, so no toast is shown.
        String path = getExternalSdCardPath();
        return !TextUtils.isEmpty(path);
    }

    /**
     * 读取SD卡文件vold.fstab
     *
     * @return
     */
    private static ArrayList<String> getDevMountList() {
        String[] toSearch = null;
        ArrayList<String> out = null;
        try {
            // Splits on single spaces only; contains rather than equals still matches a token
            // where dev_mount is joined to the previous field by a newline.
            toSearch = readSDFile(FILE_SYSTEM).split(" ");
            out = new ArrayList<String>();
            for (int i = 0; i < toSearch.length; i++) {
                if (toSearch[i].contains(WILDCARD)) {
                    // The mount point is two tokens after dev_mount, so dev_mount sdcard
                    // /mnt/sdcard auto gives /mnt/sdcard; only paths that exist are kept.
                    if (new File(toSearch[i + 2]).exists())
                        out.add(toSearch[i + 2]);
                }
            }
        } catch (IOException e) {
            // After a read failure out stays null, which the caller treats as having no
            // candidates.
            e.printStackTrace();
        }
        return out;
    }

    /**
     * 读取指定文件文本内容
     *
     * @param pathString
     * @return
     * @throws IOException
     */
    private static String readSDFile(String pathString) throws IOException {
        File file = new File(pathString);
        FileInputStream fis = new FileInputStream(file);
        int length = fis.available();
        byte[] buffer = new byte[length];
        fis.read(buffer);
        // The whole file is read into one buffer sized by available() and decoded as UTF-8.
        String res = new String(buffer, "UTF-8");
        fis.close();
        return res;
    }

    /**
     * 获取文件名称
     *
     * @param localPath
     * @return
     */
    public static String getFileNameFromUrl(String localPath) {
        // Only a slash after the first character counts: a/b.mp3 gives b.mp3, while /b.mp3 and
        // b.mp3 come back unchanged.
        int position = localPath.lastIndexOf("/");
        if (position > 0) {
            return localPath.substring(position + 1, localPath.length());
        }
        return localPath;
    }

    /**
     * 删除本地文件
     *
     * @param fileName
     */
    public static void deleteFileFromLocalPath(String fileName) {
        File file = new File(fileName);
        // The boolean result is dropped, so the caller gets no signal when the file is missing or
        // cannot be deleted.
        file.delete();
    }

    /**
     * 获取图片存储的SD卡路径
     *
     * @return
     */
    public static String getImageAppLocalPath() {
        // Each folder getter returns the root plus the current PATH_ suffix; for a root R before
        // init, this gives R/obraro/image/.
        return getExternalSdCardPath() + PATH_IMAGE;
    }

    /**
     * 获取压缩后的图片存储的SD卡路径
     *
     * @return
     */
    public static String getImageAppLocalCompressPath() {
        return getExternalSdCardPath() + PATH_COMPRESS_IMAGE;
    }

    /**
     * 获取语音存储的SD卡路径
     *
     * @return
     */
    public static String getVoiceAppLocalPath() {
        return getExternalSdCardPath() + PATH_VOICE;
    }

    /**
     * 获取视频存储的SD卡路径
     *
     * @return
     */
    public static String getVideoAppLocalPath() {
        return getExternalSdCardPath() + PATH_VIDEO;
    }

    /**
     * 获取其他文件存储的SD卡路径
     *
     * @return
     */
    public static String getOtherAppLocalPath() {
        return getExternalSdCardPath() + PATH_OTHER;
    }

    /**
     * 获取图片存储的SD卡路径，传入context时在SD卡不可用的情况下弹出提示
     *
     * @param context
     * @return
     */
    public static String getImageAppLocalPath(Context context) {
        // The Context overloads differ only in showing a toast when primary storage is not
        // mounted.
        return getExternalSdCardPath(context) + PATH_IMAGE;
    }

    public static String getVoiceAppLocalPath(Context context) {
        return getExternalSdCardPath(context) + PATH_VOICE;
    }

    public static String getVideoAppLocalPath(Context context) {
        return getExternalSdCardPath(context) + PATH_VIDEO;
    }

    public static String getOtherAppLocalPath(Context context) {
        return getExternalSdCardPath(context) + PATH_OTHER;
    }

    /**
     * 获取本地图片文件保存路径
     *
     * @return
     */
    public static String getImageHead() {
        // Returns the same value as getImageAppLocalPath().
        return getExternalSdCardPath() + PATH_IMAGE;
    }

    /**
     * 从url中获取本地语音存储路径，用于已缓存的查询。
     *
     * @param url
     * @return
     */
    public static String getAudioNameFromUrl(String url) {

        // Maps a remote URL to its cached file in the voice folder, so a URL ending in /x.mp3 maps
        // to the voice folder plus x.mp3.
        return getVoiceAppLocalPath() + getFileNameFromUrl(url);
    }

    /**
     * 获取用户头像路径
     *
     * @param url
     * @return
     */
    public static String getImageHeadPath(String url) {
        return getImageHead() + getFileNameFromUrl(url);
    }

    /**
     * 获取当前路径下所有的单词列表，目前只查询某一层目录
     *
     * @param filePath
     * @return
     */
    private static List<String> getWords(String filePath) {
        List<String> fileList = new ArrayList<String>();
        File file = new File(filePath);
        File[] files = file.listFiles();
        // listFiles returns null for a non-directory or an I/O error, and an empty list is
        // returned in that case.
        if (files == null) {
            return fileList;
        }
        for (File f : files) {
            String filepath = f.getAbsolutePath();
            // Only one level is scanned, subfolders are not entered, and the match is
            // case-sensitive.
            if (filepath.endsWith(".mp3")) {
                fileList.add(filepath);
            }
        }
        return fileList;
    }

    public static String removeSuffix(String url) {
        // A null or empty input gives an empty string.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // Cuts at the first .mp3 anywhere, so x.mp3.mp3 becomes x and a.mp3b becomes a.
        if (url.indexOf(FileManager.SUFFIX_MP3) != -1) {
            return url.substring(0, url.indexOf(FileManager.SUFFIX_MP3));
        }
        return url;
    }

    public static String addSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // Appends only when .mp3 appears nowhere: a becomes a.mp3, while a.mp3b is returned
        // unchanged.
        if (url.indexOf(FileManager.SUFFIX_MP3) == -1) {
            url = url + FileManager.SUFFIX_MP3;
        }
        return url;
    }
}
