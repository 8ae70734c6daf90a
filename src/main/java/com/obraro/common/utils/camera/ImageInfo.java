/*
 * Describes one picked image and can travel in a Parcel or through Java serialization. The parcel
 * holds id, path, bigPath, bucketDisplayName and check in a fixed order, read back in the same
 * order by the Parcel constructor. The bitmap is left out of both: it is transient and never
 * written to the parcel.
 */
package com.obraro.common.utils.camera;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 图片信息：缩略图路径、原图路径、所在相册及选中状态
 */
public class ImageInfo implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	/**
	 * 缩略图路径
	 */
	private String path;
	/**
	 * 原图路径
	 */
	private String bigPath;
	private String bucketDisplayName;
	private boolean check;
	/**
	 * The bitmap is not serialized or parcelled, so it is null after either round trip.
	 */
	private transient Bitmap bitmap;

	public ImageInfo() {
	}

	public ImageInfo(String path) {
		this.path = path;
		// With a single path, the same path serves as both the thumbnail and the original image.
		this.bigPath = path;
	}

	public ImageInfo(int id, String path) {
		this(path);
		this.id = id;
	}

	protected ImageInfo(Parcel in) {
		id = in.readInt();
		path = in.readString();
		bigPath = in.readString();
		bucketDisplayName = in.readString();
		// The flag travels as a byte written as 1 or 0; any nonzero value reads back as true.
		check = in.readByte() != 0;
	}

	public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
		@Override
		public ImageInfo createFromParcel(Parcel in) {
			return new ImageInfo(in);
		}

		@Override
		public ImageInfo[] newArray(int size) {
			return new ImageInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order must match the reads in the Parcel constructor; changing one means
		// changing the other.
		dest.writeInt(id);
		dest.writeString(path);
		dest.writeString(bigPath);
		dest.writeString(bucketDisplayName);
		dest.writeByte((byte) (check ? 1 : 0));
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getBigPath() {
		return bigPath;
	}

	public void setBigPath(String bigPath) {
		this.bigPath = bigPath;
	}

	public void setBucketDisplayName(String bucketDisplayName) {
		this.bucketDisplayName = bucketDisplayName;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
