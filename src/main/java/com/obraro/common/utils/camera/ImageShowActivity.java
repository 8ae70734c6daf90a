/*
 * Shows a swipeable full-screen gallery of ImageInfo items received through the launching Intent,
 * and lets the user delete the image currently shown. onCreate reads the extras in init, then
 * initView wires the title bar and the pager and builds the adapter. Paging keeps selectPosition
 * on the visible page. The delete button opens a choice dialog, and choosing an entry removes that
 * index from the shared list and rebuilds the pager. Finishing, for example after a tap on an
 * image, returns the remaining list as the result only if a deletion happened.
 */
package com.obraro.common.utils.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obraro.common.R;
import com.obraro.common.dialog.ChoiceDialog;
import com.obraro.common.image.ImageLoad;
import com.obraro.common.widget.BaseActionBar;
import com.obraro.common.widget.CircleIndicatorViewPager;
import com.obraro.common.widget.photoview.PhotoView;
import com.obraro.common.widget.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

public class ImageShowActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	public static final String PARAMS_ARRAY_IMAGES = "images";
	public static final String PARAMS_IMAGE = "image";
	/** 默认选中位 **/
	public static final String PARAMS_SELECT_POSITION = "position";
	public static final String PARAMS_BITMAP = "bitmap";
	public static final String DATA = "data";

	/**
	 * The same list object is handed to the adapter, so removals here change what the pager shows
	 * once the adapter is set again.
	 */
	private ArrayList<ImageInfo> imageInfos = new ArrayList<>();
	private Intent intent;
	private int selectPosition = 0;

	private CircleIndicatorViewPager imagePager;
	private ImageShowAdapter adapter;
	private BaseActionBar mTitleBar;
	/**
	 * Cached item count used by setTitle; update() must refresh it after each removal.
	 */
	private int size;
	/**
	 * Set once a deletion is chosen; finish() reads it to decide whether to return a result.
	 */
	private boolean isDel;
	private boolean isBitmap = false;
	private Bitmap saveBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_show);
		init();
		initView();
	}

	private void init() {
		intent = getIntent();
		selectPosition = intent.getIntExtra(PARAMS_SELECT_POSITION, 0);
		isBitmap = intent.getBooleanExtra(PARAMS_BITMAP, false);
		// A single-image extra takes precedence; when it is present the array extra is not read.
		ImageInfo imageInfo = intent.getParcelableExtra(PARAMS_IMAGE);
		if (imageInfo != null) {
			imageInfos.add(imageInfo);
		} else {
			imageInfos = intent.getParcelableArrayListExtra(PARAMS_ARRAY_IMAGES);
		}
		size = imageInfos.size();
	}

	private void initView() {
		imagePager = (CircleIndicatorViewPager) findViewById(R.id.image_pager);
		mTitleBar = (BaseActionBar) findViewById(R.id.title_bar);
		mTitleBar.setRightShow();
		mTitleBar.setRightClick(this);
		mTitleBar.setRightIcon(R.drawable.selector_big_album_del);
		imagePager.addOnPageChangeListener(this);
		showAdapter();
		setTitle();
	}

	/**
	 * Description : 显示图片
	 **/
	private void showAdapter() {
		if (adapter == null) {
			adapter = new ImageShowAdapter(this, imageInfos);
		}
		// Setting the adapter again rebuilds every page; notifyDataSetChanged alone would keep
		// stale pages because getItemPosition is not overridden.
		imagePager.setAdapter(adapter);
		// setAdapter on CircleIndicatorViewPager starts auto-advancing when there are pages, so
		// stop must come after it to keep the gallery still.
		imagePager.stop();
		imagePager.setCurrentItem(selectPosition);
	}

	/**
	 * Description : 更新图片
	 **/
	private void updateAdapter() {
		adapter.setImageInfos(imageInfos);
		showAdapter();
	}

	/**
	 * Description : 更新图片和数量
	 **/
	private void update() {
		// Example: with three images and selectPosition 2, removing index 2 leaves size 2, so
		// selectPosition steps back to 1 and the title reads 2/2. Removing index 0 keeps
		// selectPosition at 0, which now shows the former second image.
		imageInfos.remove(selectPosition);
		size = imageInfos.size();
		// Deleting the last image closes the screen, and because isDel is already set, the empty
		// list is returned.
		if (size == 0) {
			finish();
		} else {
			if (selectPosition > size - 1) {
				selectPosition -= 1;
			}
			setTitle();
			updateAdapter();
		}
	}

	public class ImageShowAdapter extends PagerAdapter {

		private Context context;
		private List<ImageInfo> imageInfos;

		public void setImageInfos(List<ImageInfo> imageInfos) {
			this.imageInfos = imageInfos;
		}

		public ImageShowAdapter(Context activity, List<ImageInfo> imageInfos) {
			this.context = activity;
			this.imageInfos = imageInfos;
		}

		@Override
		public int getCount() {
			return imageInfos == null ? 0 : imageInfos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {

			PhotoView imageView = new PhotoView(context);
			imageView.setId(position);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// isBitmap is the activity-wide flag from the Intent, so every page uses the same
			// source: either an in-memory Bitmap or a path loaded by ImageLoad.
			if (isBitmap) {
				imageView.setImageBitmap(imageInfos.get(position).getBitmap());
			} else {
				String path = imageInfos.get(position).getBigPath();
				ImageLoad.getInstance((Activity) context).load(path, imageView);
			}
			((ViewPager) container).addView(imageView);
			// Tapping an image closes the gallery through the overridden finish().
			imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

				@Override
				public void onViewTap(View view, float x, float y) {
					finish();
				}
			});
			return imageView;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// This id belongs to BaseActionBar's right-hand view, which initView turns into the delete
		// button.
		if (id == R.id.title_right_sure_tv) {
			del();
		}
	}

	private void del() {
		showDelChoiceDialog();
	}

	private ChoiceDialog choiceDialog;

	private void showDelChoiceDialog() {
		// The dialog is built once and reused; later calls only show it when it is not already
		// visible.
		if (choiceDialog == null) {
			choiceDialog = new ChoiceDialog(this, getResources().getStringArray(R.array.del_choice));
			choiceDialog.setChoiceTextColor(R.color.custom_image_big_del_text_color);
			choiceDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					isDel = true;
					update();
				}
			});
		}
		if (!choiceDialog.isShowing()) {
			choiceDialog.show();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps selectPosition on the visible page so a deletion removes the image being viewed.
		selectPosition = position;
		// 设置标题
		setTitle();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void finish() {
		// Without a deletion no result is set, so the caller receives the default RESULT_CANCELED.
		if (isDel) {
			Intent intent = new Intent();
			intent.putParcelableArrayListExtra(PARAMS_ARRAY_IMAGES, imageInfos);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	private void setTitle() {
		// 设置Title
		if (size > 1) {
			// Example: the second of five images shows 2/5, while a single image shows an empty
			// title.
			mTitleBar.setTitle((selectPosition + 1) + "/" + size);
		} else {
			mTitleBar.setTitle("");
		}
	}
}
