/*
 * One image folder as listed by the picker, holding its name, image count and first image url; the
 * picker adds an entry with an empty name for all images.
 */
package com.obraro.common.utils.camera;

import java.io.Serializable;

public class BucketDisplay implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 分类名
	 */
	public String name;
	/**
	 * 对应图片个数
	 */
	public int count;
	/**
	 * 第一个图片的url
	 */
	public String firstUrl;

}
