/*
 * Compresses the large-size file of each picked image through BitmapUtil and collects the
 * resulting files for upload, then deletes those files once they are no longer needed.
 */
package com.obraro.common.utils;

import com.obraro.common.utils.camera.BitmapUtil;
import com.obraro.common.utils.camera.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 压缩待上传的图片并得到压缩后的文件
 */
public class UploadImageUtils {

	/**
	 * Returns null for a null list and an empty list for an empty one; the output keeps the input
	 * order.
	 */
	public static List<File> zoomImage(List<ImageInfo> paths) {
		if (paths == null) {
			return null;
		} else {
			List<File> images = new ArrayList<File>();
			for (ImageInfo imageInfo : paths) {
				String path = imageInfo.getBigPath();
				// The file name is whatever follows the last separator, e.g. "/a/b/c.jpg" gives
				// "c.jpg"; a path with no separator is used whole.
				int lastIndex = path.lastIndexOf(File.separator);
				String filename = lastIndex < 0 ? path
						: path.substring(lastIndex + 1, path.length());
				String photoUrl = BitmapUtil.compressImage(path, filename, 80,
						600, 800);
				File file = new File(photoUrl);
				images.add(file);
			}
			return images;
		}

	}

	/**
	 * 删除压缩后的图片
	 * 
	 * @param files
	 */
	public static void delCompressFile(List<File> files) {
		// Files that no longer exist are skipped, and the result of each delete is not checked.
		for (File file : files) {
			if (file.exists()) {
				file.delete();
			}
		}

	}

}
