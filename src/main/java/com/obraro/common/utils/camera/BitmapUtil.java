/*
 * Shrinks an image file towards a maximum width and height by power-of-two sampling, saves it as
 * JPEG at the given quality in the compressed-image directory, and returns the target path.
 */
package com.obraro.common.utils.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obraro.common.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class BitmapUtil {

	/**
	 * 按宽高缩小并以指定质量压缩为JPEG，存到压缩图片目录
	 *
	 * @param srcPath 原图路径
	 * @param fileName 压缩后的文件名
	 * @param quality 压缩质量(0-100)
	 * @param width 最大宽度
	 * @param height 最大高度
	 * @return 压缩后的图片路径
	 */
	public static String compressImage(String srcPath, String fileName, int quality, int width, int height) {
		File dir = new File(FileManager.getImageAppLocalCompressPath());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File target = new File(dir, fileName);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int sampleSize = 1;
		// sampleSize doubles while the next halving still reaches the width or the height.
		// Example: a 4000×3000 image with a 1000×1000 limit gives 2, then 4 (4000/4 = 1000), and
		// stops at 8 (500 and 375), so it decodes at about 1000×750.
		while (options.outWidth / (sampleSize * 2) >= width || options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap != null) {
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(target);
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The bitmap is recycled whether or not writing succeeded, since it is not used
				// after this point.
				bitmap.recycle();
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// The path is returned even when decoding gave no bitmap and nothing was written.
		return target.getPath();
	}
}
