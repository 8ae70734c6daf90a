/*
 * Launches the system camera, the system picker, a custom multi-select album screen and the system
 * crop screen, then turns their results into ImageInfo objects handed to a ResultCallBack. A
 * typical flow is showCameraDialog or cameraAlbum to start an activity for result, then the host
 * Activity forwards onActivityResult to resultCamera with the same request code. The capture file,
 * crop file, cameraUri and filePath are shared instance state written when an activity is launched
 * and read when its result arrives, so the same instance must handle both steps. The query half
 * reads the MediaStore images and thumbnails tables to build album lists and paged image lists.
 */
package com.obraro.common.utils.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obraro.common.FileManager;
import com.obraro.common.R;
import com.obraro.common.callback.ResultCallBack;
import com.obraro.common.dialog.ChoiceDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 图片选择工具
 * 
 */
@SuppressLint("SimpleDateFormat")
public class CameraUtils implements Serializable {

	/**
	 * 启动相机requestCode
	 */
	public static final int CAMERA = 16;
	/**
	 * 裁剪图片requestCode
	 */
	public static final int CROP = 17;
	/**
	 * 相册requestCode
	 */
	public static final int ALBUM = 18;
	/**
	 * 自定义相册requestCode
	 */
	public static final int ALBUM_CUSTOM = 19;

	/**
	 * 在Bundle中存储使用摄像头的实例标签
	 */
	public static final String BUNDLE_CAMERA = "object_camera";
	/**
	 * Only filePath, file, cropFile, limit and maxCheckedCount survive Java serialization;
	 * mContext, cameraUri and onCancelListener are transient and come back null after
	 * deserialization.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 上下文
	 */
	private transient Context mContext;
	/**
	 * 文件路径
	 */
	public String filePath;
	/**
	 * 照相存储的文件
	 */
	public File file;
	/**
	 * 裁剪图片文件
	 */
	public File cropFile;
	/**
	 * 照相uri
	 */
	public transient Uri cameraUri;
	
	/**
	 * Page size for getImagesByBucketDisplayName, appended to its sort order as "_id desc limit
	 * 40" with the default value.
	 */
	public int limit = 40;

	/**
	 * 多图选择最大选择数量
	 */
	private int maxCheckedCount = 4;
	/**
	 * 点击取消监听事件
	 */
	private transient DialogInterface.OnCancelListener onCancelListener;

	/**
	 * The context is cast to Activity by camera, album, albumCustom and the crop paths of
	 * resultCamera, so it must be an Activity for those calls.
	 */
	public CameraUtils(Context context) {
		mContext = context;
	}
	
	public int getMaxCheckedCount() {
		return maxCheckedCount;
	}

	/**
	 * 设置最多选择图片
	 * 
	 * @param maxCheckedCount
	 */
	public void setMaxCheckedCount(int maxCheckedCount) {
		this.maxCheckedCount = maxCheckedCount;
	}

	/**
	 * 设置文件路径
	 * 
	 * @param originalUri
	 */
	public void setFilePath(Uri originalUri) {
		// Resolves a content Uri to a filesystem path by reading the DATA column of the first
		// matching row; the result is written to the shared filePath field rather than returned.
		ContentResolver resolver = mContext.getContentResolver();
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			cursor = resolver.query(originalUri, proj, null, null, null);
			// On any failure the exception is logged and filePath becomes null.
			cursor.moveToFirst();
			int column_index = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			String path = cursor.getString(column_index);
			cursor.close();
			filePath = path;
		} catch (Exception e) {
			e.printStackTrace();
			filePath = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 获取路径
	 * 
	 * @param originalUri
	 * @return 图片路径
	 */
	public String getFilePath(Uri originalUri) {
		// Overwrites the shared filePath as a side effect, so a later read of filePath sees this
		// Uri's path or null.
		setFilePath(originalUri);
		return filePath;
	}
	
	/**
	 * 设置文件路径
	 * 
	 * @param file
	 */
	public void setFilePath(File file) {
		filePath = file.getPath();
	}

	/**
	 * 创建位图
	 * 
	 * @param extras
	 * @return 位图
	 */
	public Bitmap createBitMap(Bundle extras) {
		Bitmap photo = null;
		if (extras != null) {
			// Returns null both when extras is null and when no "data" entry is present.
			photo = extras.getParcelable("data");
		}
		return photo;
	}

	/**
	 * 创建位图
	 * 
	 * @param originalUri
	 * @return 位图
	 */
	public Bitmap createBitMap(Uri originalUri) {
		ContentResolver resolver = mContext.getContentResolver();
		try {
			// OutOfMemoryError is caught as well because decoding a full-size image can exhaust
			// the heap; every failure yields null.
			return MediaStore.Images.Media.getBitmap(resolver, originalUri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 启动相机
	 */
	public void camera() {
		// Capture needs mounted external storage; otherwise only a toast is shown and no activity
		// starts.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				String mPhotoPath = FileManager.getImageAppLocalPath();
				// The file name comes from the current time at one-second resolution, so two
				// captures within the same second reuse one name.
				file = new File(mPhotoPath, (getPhotoFileName()));
				// Deleting then recreating leaves an empty file; if the camera is cancelled it
				// stays zero bytes, which resultCamera treats as "no photo" and deletes.
				file.delete();
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						Toast.makeText(mContext, "照片创建失败!",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// The camera app writes the full image into this file because it is passed as
				// EXTRA_OUTPUT; resultCamera later reads file, not the returned Intent.
				cameraUri = Uri.fromFile(file);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				((Activity) mContext).startActivityForResult(intent, CAMERA);
			} catch (Exception e) {
				// The Activity cast is inside this try, so a context that is not an Activity also
				// ends in this toast.
				Toast.makeText(mContext, "相机启动失败!",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(mContext, "sdcard无效或没有插入!",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 命名文件名字
	 * 
	 * @return 文件名
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal, giving names such as IMG_ followed by eight date digits, an
		// underscore and six time digits, then ".jpg".
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 启动相册
	 */
	public void album() {
		// The picked image's content Uri comes back as the result Intent's data under request code
		// ALBUM.
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		((Activity) mContext).startActivityForResult(i, ALBUM);
	}

	/**
	 * 启动自定义相册
	 */
	public void albumCustom() {
		albumCustom(maxCheckedCount);
	}

	/**
	 * 启动自定义相册
	 * 
	 * @param maxCheckedCount
	 *            多图选择最大选择数量
	 */
	public void albumCustom(int maxCheckedCount) {
		Intent i = new Intent(mContext, AlbumCustomActivity.class);
		// The custom album reads "max_checked_count"; resultCamera expects its result as a
		// serializable List<ImageInfo> under "data".
		i.putExtra("max_checked_count", maxCheckedCount);
		((Activity) mContext).startActivityForResult(i, ALBUM_CUSTOM);
	}

	/**
	 * 根据标签选择相机或相册
	 * 
	 * @param cameraAlbum
	 */
	public void cameraAlbum(int cameraAlbum) {
		// Only CAMERA, ALBUM and ALBUM_CUSTOM start anything; any other value is ignored.
		switch (cameraAlbum) {
		case CAMERA:
			camera();
			break;
		case ALBUM:
			album();
			break;
		case ALBUM_CUSTOM:
			albumCustom();
			break;
		default:
			break;
		}
	}

	/**
	 * 图片裁剪
	 * 
	 * @param activity
	 * @param uri
	 * @param outputX
	 *            x方向上的像素
	 * @param outputY
	 *            y方向上的像素
	 * @param requestCode
	 *            返回标签
	 */
	public void cropImage(Activity activity, Uri uri, int outputX, int outputY,
			int requestCode) {
		// Uses the platform crop action with a 1:1 aspect; both return-data and EXTRA_OUTPUT are
		// set, but resultCamera reads the output file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		String mPhotoPath = FileManager.getImageAppLocalPath();
		// The fixed name "crop" means each crop replaces the previous crop file in the app image
		// directory.
		cropFile = new File(mPhotoPath, "crop");
		cropFile.delete();
		if (!cropFile.exists()) {
			try {
				cropFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(activity, "照片创建失败!",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// cameraUri is reassigned here, so after a crop it points at cropFile instead of the
		// capture file.
		cameraUri = Uri.fromFile(cropFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		activity.startActivityForResult(intent, requestCode);
	}

	// ========================系统相册开发=================================//

	/**
	 * 根据系统数据库获取系统相册列表数据
	 * 
	 * @return 相册名字列表
	 */
	public List<BucketDisplay> getBucketDisplayName() {
		// For each album row two extra queries run: one for the album's newest image (highest
		// _id), then one for that image's thumbnail, falling back to the full image path when no
		// thumbnail exists.
		List<BucketDisplay> bucketDisplays = new ArrayList<BucketDisplay>();
		ContentResolver cr = mContext.getContentResolver();
		// 借助selection拼接group by，按相册分组统计
		String selection = "0=0) group by (bucket_display_name";
		// The provider wraps the selection in parentheses, so the WHERE becomes (0=0) group by
		// (bucket_display_name) and each result row is one album with its count(*) as image_count.
		String[] projection = { "bucket_display_name",
				"count(*) as image_count" };
		Cursor cursor = null;
		try {
			cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, selection, null, "_id desc");
			if (cursor.moveToFirst()) {
				do {
					BucketDisplay bucketDisplay = new BucketDisplay();
					String bucketDisplayName = cursor.getString(cursor
							.getColumnIndex("bucket_display_name"));
					bucketDisplay.name = bucketDisplayName;
					bucketDisplay.count = cursor.getInt(cursor.getColumnIndex("image_count"));
					// 查找缩略图地址
					String[] defaltProjection = { "_id", "_data" };
					// Sorting "_id desc limit 1" picks the most recently inserted image of the
					// album as its cover.
					Cursor defaltCursor = cr
							.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									defaltProjection,
									"bucket_display_name=?",
									new String[] { String.valueOf(bucketDisplayName) },
									"_id desc limit 1");
					if (defaltCursor.moveToFirst()) {
						int _id = defaltCursor.getInt(defaltCursor
								.getColumnIndex("_id"));
						String bigPath = defaltCursor.getString(defaltCursor
								.getColumnIndex("_data"));
						String[] projectionThumb = { "_data" };
						Cursor cursorprojectionThumb = cr
								.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
										projectionThumb,
										"image_id=" + _id, null, null);
						String path = null;
						if (cursorprojectionThumb.moveToFirst()) {
							path = cursorprojectionThumb
									.getString(cursorprojectionThumb
											.getColumnIndex("_data"));
						}

						if (cursorprojectionThumb != null) {
							cursorprojectionThumb.close();
						}

						// An album whose newest image has no thumbnail row gets the full-size path
						// as firstUrl; an album with no matching image keeps firstUrl unset.
						if (TextUtils.isEmpty(path)) {
							path = bigPath;
						}
						bucketDisplay.firstUrl = path;
					}
					if (defaltCursor != null) {
						defaltCursor.close();
					}
					bucketDisplays.add(bucketDisplay);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// Any exception stops the loop; albums collected before it are still returned.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (cr != null) {
				cr = null;
			}
		}
		return bucketDisplays;
	}

	/**
	 * 根据相册名字获取缩略图列表
	 * 
	 * @param bucketDisplayName
	 *            相册名字
	 * @param id
	 * @return 缩略图列表
	 */
	public List<ImageInfo> getImagesByBucketDisplayName(String bucketDisplayName, int id) {
		// Returns at most limit images, newest first, each with a thumbnail path (or the full path
		// when none) and the full path as bigPath.
		List<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
		ContentResolver cr = mContext.getContentResolver();
		String[] projection = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA };
		String selection = null;
		String[] selectionArgs = null;
		// An empty or null name lists images from every album; a positive id restricts results to
		// rows with a smaller _id for paging.
		if(TextUtils.isEmpty(bucketDisplayName)){
			if(id > 0){
				selection = "_id<" + id;
			}
		} else {
			selectionArgs = new String[] { bucketDisplayName };
			if(id > 0){
				// Paging example: with limit 40, a first call with id 0 returns the 40 highest
				// ids; passing the smallest returned id, say 120, gives "bucket_display_name=? and
				// _id<120" and the next 40.
				selection = "bucket_display_name=? and _id<" + id;
			}else{
				selection = "bucket_display_name=?";
			}
		}
		Cursor cursor = null;
		try {
			cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, selection, selectionArgs, "_id desc limit " + limit);
			if (cursor.moveToFirst()) {
				do {
					ImageInfo imageInfo = new ImageInfo();
					int _id = cursor.getInt(cursor
							.getColumnIndex(MediaStore.Images.Media._ID));
					imageInfo.setId(_id);
					// 查找缩略图地址
					String[] projectionThumb = { "_data" };
					// One thumbnail query runs per image row, so a page costs up to limit + 1
					// queries.
					Cursor cursorprojectionThumb = cr
							.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
									projectionThumb,
									MediaStore.Images.Thumbnails.IMAGE_ID
											+ "='" + _id + "'", null, null);
					String path = null;
					if (cursorprojectionThumb.moveToFirst()) {
						path = cursorprojectionThumb
								.getString(cursorprojectionThumb
										.getColumnIndex("_data"));
					}

					if (cursorprojectionThumb != null) {
						cursorprojectionThumb.close();
					}
					String bigPath = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					if (TextUtils.isEmpty(path)) {
						path = bigPath;
					}
					imageInfo.setPath(path);
					// The name is stored exactly as passed in, so an all-albums query records an
					// empty or null bucket name.
					imageInfo.setBucketDisplayName(bucketDisplayName);
					imageInfo.setBigPath(bigPath);
					imageInfos.add(imageInfo);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// A failure mid-page returns the images read so far.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (cr != null) {
				cr = null;
			}
		}
		return imageInfos;
	}
	
	/**
	 * 获取缩略图
	 * 
	 * @return 缩略图列表
	 */
	public List<ImageInfo> getThumb() {
		// Lists every thumbnail row in provider order; the ImageInfo id is the source image id,
		// not the thumbnail's own _id.
		ContentResolver cr = mContext.getContentResolver();
		String[] projection = { MediaStore.Images.Thumbnails._ID,
				MediaStore.Images.Thumbnails.IMAGE_ID,
				MediaStore.Images.Thumbnails.DATA };
		Cursor cursor = cr.query(
				MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection,
				null, null, null);
		return getThumbColumnData(cursor);

	}

	/**
	 * 获取缩略图列对应的内容
	 * 
	 * @param cur
	 *            相应Cursor
	 * @return ImageInfo列表
	 */
	private List<ImageInfo> getThumbColumnData(Cursor cur) {
		List<ImageInfo> list = new ArrayList<ImageInfo>();
		try {
			if (cur.moveToFirst()) {
				// IMAGE_ID is read rather than _ID so the id can be used to look up the full
				// image.
				int _idColumn = cur
						.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
				int dataColumn = cur
						.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
				do {
					// Get the field values
					int image_id = cur.getInt(_idColumn);
					String image_path = cur.getString(dataColumn);
					ImageInfo info = new ImageInfo(image_id, image_path);
					list.add(info);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return list;
	}

	/**
	 * 获取大图的路径
	 * 
	 * @param thumb_id
	 * @return 大图路径
	 */
	public String getBigImagePath(String thumb_id) {
		// The argument is matched against the images table's _ID; an empty string is returned when
		// no row matches or any read fails.
		String[] projection = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA };
		String path = "";
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					MediaStore.Images.Media._ID + "=?",
					new String[] { String.valueOf(thumb_id) }, null);
			if (cursor != null) {
				cursor.moveToFirst();
				path = cursor.getString(cursor
						.getColumnIndex(MediaStore.MediaColumns.DATA));
			} else {
				Toast.makeText(mContext, "Image doesn't exist!",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;

	}

	/**
	 * 获取大图列表
	 * 
	 * @return 大图列表
	 */
	public List<ImageInfo> getBigImage() {
		ContentResolver cr = mContext.getContentResolver();
		String[] projection = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA };
		// DATE_ADDED with no direction sorts ascending, so the oldest images come first.
		String sortOrder = MediaStore.Images.Media.DATE_ADDED;
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, sortOrder);
		return getColumnData(cursor);

	}

	/**
	 * 获取大图列对应的内容
	 * 
	 * @param cur
	 *            相应Cursor
	 * @return ImageInfo列表
	 */
	private List<ImageInfo> getColumnData(Cursor cur) {
		List<ImageInfo> list = new ArrayList<ImageInfo>();
		try {
			if (cur.moveToFirst()) {
				int _idColumn = cur
						.getColumnIndex(MediaStore.Images.Media._ID);
				int dataColumn = cur
						.getColumnIndex(MediaStore.Images.Media.DATA);
				do {
					// Get the field values
					int _id = cur.getInt(_idColumn);
					String image_path = cur.getString(dataColumn);
					ImageInfo info = new ImageInfo(_id, image_path);
					list.add(info);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return list;
	}

	/**
	 * 显示摄像头对话框
	 */
	public void showCameraDialog() {
		// -1 and false mean the album option opens the system picker, so the count is not used.
		showCameraDialog(-1, false);
	}

	/**
	 * 显示摄像头对话框
	 * 
	 * @param imageCheckedCount
	 *            选择图片数量
	 * @param isCustomAlbum
	 *            是否使用自定义相册
	 */
	public void showCameraDialog(final int imageCheckedCount, final boolean isCustomAlbum) {
		mContext.getResources().getDisplayMetrics();

		// Options come from R.array.cameras; choiceImage maps position 0 to the camera and 1 to an
		// album.
		ChoiceDialog choiceDialog = new ChoiceDialog(mContext, mContext.getResources().getStringArray(
				R.array.cameras));
		// The listener is read when the dialog is built, so setOnCancelListener must be called
		// before showCameraDialog.
		choiceDialog.setOnCancelListener(onCancelListener);
		choiceDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				choiceImage(position, imageCheckedCount, isCustomAlbum);
			}
		});
		choiceDialog.show();
	}

	public DialogInterface.OnCancelListener getOnCancelListener() {
		return onCancelListener;
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		this.onCancelListener = onCancelListener;
	}

	/**
	 * 选择摄像头、相册
	 * 
	 * @param position
	 *            标签
	 * @param imageCheckedCount
	 *            选择图片数量
	 * @param isCustomAlbum
	 *            是否使用自定义相册
	 */
	private void choiceImage(int position, int imageCheckedCount, boolean isCustomAlbum) {
		// Positions other than 0 and 1 do nothing.
		if (position == 0) {
			camera();
		} else if (position == 1) {
			if (isCustomAlbum) {
				albumCustom(imageCheckedCount);
			} else {
				album();
			}
		}
	}

	/**
	 * 摄像头或者相册的回调
	 * 
	 * @param requestCode
	 *            返回标签
	 * @param resultCode
	 *            返回结果
	 * @param data
	 *            返回数据
	 * @param callBack
	 *            回调
	 */
	public void resultCamera(int requestCode, int resultCode, Intent data, ResultCallBack callBack) {
		// Delegates with isCrop false, so results are delivered without cropping.
		resultCamera(requestCode, resultCode, data, false, callBack);
	}

	/**
	 * 摄像头或者相册的回调
	 * 
	 * @param requestCode
	 *            返回标签
	 * @param resultCode
	 *            返回结果
	 * @param data
	 *            返回数据
	 * @param isCrop
	 *            结果是否裁剪
	 * @param callBack
	 *            回调
	 */
	public void resultCamera(int requestCode, int resultCode, Intent data,
			boolean isCrop, ResultCallBack callBack) {
		// In crop mode a picked or captured image is first sent to cropImage at 200x200 with
		// request code CROP, and the callback fires only when that CROP result returns.
		if (isCrop) {
			if (requestCode == ALBUM && data != null) {
				cropImage((Activity) mContext, data.getData(), 200, 200, CROP);
			} else if (CAMERA == requestCode) {
				if (file == null) {
					Toast.makeText(mContext, "照片创建失败!",
							Toast.LENGTH_SHORT).show();
					return;
				} else if (file.exists() && file.length() == 0) {
					file.delete();
					return;
				}
				cropImage((Activity) mContext, Uri.fromFile(file), 200, 200,
						CROP);
			} else if (requestCode == ALBUM_CUSTOM
					&& resultCode == CAMERA) {
				// The custom album can return resultCode CAMERA to ask for a capture; that
				// capture's result then arrives as request code CAMERA.
				camera();
			} else if (requestCode == CROP && data != null) {
				// cropFile is the one created by the latest cropImage call; the callback gets its
				// path, not any bitmap in the returned Intent.
				if (cropFile.exists() && cropFile.length() == 0) {
					cropFile.delete();
					return;
				}
				ImageInfo imageInfo = new ImageInfo(cropFile.getPath());
				if (callBack != null) {
					callBack.onSuccess(0, imageInfo);
				}
			}
		} else {
			// resultCode is not checked here; a cancelled capture is recognized only by the empty
			// file check below.
			if (requestCode == CAMERA) {
				if (file == null) {
					Toast.makeText(mContext, "照片创建失败!",
							Toast.LENGTH_SHORT).show();
					return;
				} else if (file.exists() && file.length() == 0) {
					file.delete();
					return;
				}
				ImageInfo imageInfo = new ImageInfo();
				String path = file.getPath();
				imageInfo.setPath(path);
				// A camera photo has no separate thumbnail, so path and bigPath are both the
				// capture file.
				imageInfo.setBigPath(path);
				if (callBack != null) {
					callBack.onSuccess(0, imageInfo);
				}
			} else if (requestCode == ALBUM && data != null) {
				Uri uri = data.getData();
				// The path may be null when the Uri cannot be resolved through the DATA column.
				String path = getFilePath(uri);
				ImageInfo imageInfo = new ImageInfo(path);
				if (callBack != null) {
					callBack.onSuccess(0, imageInfo);
				}
			} else if (requestCode == ALBUM_CUSTOM && data != null) {
				// The list is passed to the callback as is, possibly null if the extra is missing.
				List<ImageInfo> resultImageInfos = (List<ImageInfo>) data
						.getSerializableExtra("data");
				if (callBack != null) {
					callBack.onSuccess(0,
							resultImageInfos);
				}
			} else if (requestCode == ALBUM_CUSTOM
					&& resultCode == CAMERA) {
				// Reached only when data is null, because any non-null ALBUM_CUSTOM result takes
				// the branch above.
				camera();
			}
		}
	}
}
