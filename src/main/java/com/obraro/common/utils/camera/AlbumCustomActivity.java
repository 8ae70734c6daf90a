/*
 * A photo picker screen with a three-column image grid and a slide-up folder list. Folder data and
 * image pages are each queried on a worker thread through CameraUtils and passed back through the
 * handler, which fills the lists the two adapters show. Scrolling to the bottom of the grid
 * requests the next page after the last loaded image id. Images already loaded are cached per
 * folder name, so switching back to a folder reuses them. The caller gets the checked images under
 * DATA with RESULT_OK, or the CameraUtils.CAMERA result code when the camera tile is tapped.
 */
package com.obraro.common.utils.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obraro.common.R;
import com.obraro.common.utils.DipAndPx;
import com.obraro.common.widget.BaseActionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 自定义相册
 */
public class AlbumCustomActivity extends Activity implements View.OnClickListener {
	/**
	 * Intent extra for the selection limit; when it is absent, MAX_DEFAULT of 4 applies.
	 */
	public static final String MAX_CHECKED_COUNT = "max_checked_count";
	/**
	 * Key of the result intent extra under which the checked images are returned as a Serializable
	 * list.
	 */
	public static final String DATA = "data";
	private final int MAX_DEFAULT = 4;
	private CameraUtils cameraUtils;
	private GridView ablumCustom;
	private TextView submitComplete;
	private AlbumCustomAdapter adapter;
	private BaseActionBar myTitler;
	/**
	 * Message codes that tell the handler which background query a result belongs to.
	 */
	private int RESULT_IMAGE_INFOS = 0;
	private int RESULT_BUCKET_DISPLAY = 1;
	/**
	 * Images already loaded for each folder name, with the empty string standing for all images;
	 * an entry is written when the user leaves a folder and read when they switch to one.
	 */
	private TreeMap<String, List<ImageInfo>> maps = new TreeMap<String, List<ImageInfo>>();
	/**
	 * 适配器展示的图片集合
	 */
	private List<ImageInfo> adapterImageInfos = new ArrayList<ImageInfo>();
	/**
	 * 最多选中的图片数量
	 */
	private int maxCheckedCount = MAX_DEFAULT;
	/**
	 * Side length in pixels of each grid cell. It is computed before the adapter is created,
	 * because the adapter takes it in its constructor.
	 */
	private int itemWidth;
	/**
	 * When true, the next image result replaces the grid contents instead of being appended to
	 * them.
	 */
	private boolean isChangeFolder;
	private ListView folderList;
	private RelativeLayout folderLayout;
	private FolderAdapter folderAdapter;
	/**
	 * 文件夹的图片信息集合
	 */
	private List<BucketDisplay> folderImageInfos = new ArrayList<BucketDisplay>();
	/**
	 * Name of the folder being shown; empty means all images.
	 */
	private String bucketDisplayName = "";
	/**
	 * 设置是否正在加载图片
	 */
	private boolean isLoading;
	/**
	 * 设置加载完毕
	 */
	private boolean isLoadFull;
	/**
	 * Id of the last loaded image, passed to the next page query; it is reset to -1 when the
	 * folder changes.
	 */
	private int imageId = -1;
	private TextView folderNameSelect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_custom);
		maxCheckedCount = getIntent().getIntExtra(MAX_CHECKED_COUNT, MAX_DEFAULT);
		init();
		initView();
	}

	private void init() {
		if (cameraUtils == null) {
			cameraUtils = new CameraUtils(this);
		}
	}

	private void initView() {
		myTitler = (BaseActionBar) findViewById(R.id.top_title);
		ablumCustom = (GridView) findViewById(R.id.album_custom);
		submitComplete = (TextView) findViewById(R.id.submit_complete);
		folderList = (ListView) findViewById(R.id.folder_list);
		folderLayout = (RelativeLayout) findViewById(R.id.list_layout);
		folderNameSelect = (TextView) findViewById(R.id.folder_name_select);
		// 计算 item 的宽度
		reckonItemWidth();
		initListener();
		// The adapters are attached before any data arrives, and the loads started next fill their
		// lists later from the handler.
		showAdapter();
		initData();
		initImageInfos();
		// 滚动时的事件
		ablumCustom.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Paging is checked only when scrolling stops.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Position 0 of the grid is the camera tile, so with imageSum images the last
					// position equals imageSum, which is how the bottom is detected. Example: with
					// 30 images loaded and last visible position 30, and a folder count of 50,
					// loading is not full, so the id of image 29 becomes imageId and the next page
					// is requested.
					int imageSum = adapterImageInfos.size();
					// 最后一张图片的位置
					int maxAdapterNum = imageSum - 1;
					// 判断是否到最底部
					if (view.getLastVisiblePosition() == imageSum) {
						// 相应文件夹的图片数量
						int folderImageSum = 0;
						// Looks up the total count of the folder being shown; the all-images entry
						// is the one with an empty name.
						for (BucketDisplay bucketDisplay : folderImageInfos) {
							// 所有图片的文件夹
							if (TextUtils.isEmpty(bucketDisplayName) && TextUtils.isEmpty(bucketDisplay.name)) {
								folderImageSum = bucketDisplay.count;
								break;
							} else if (!TextUtils.isEmpty(bucketDisplayName) && bucketDisplayName
									.equals(bucketDisplay.name)) { // 相应的文件夹图片
								folderImageSum = bucketDisplay.count;
								break;
							}
						}
						// If no folder matches, folderImageSum stays 0 and loading counts as
						// finished.
						isLoadFull = imageSum >= folderImageSum;
						// 判断是否已近加载完毕所有图片并且 图片没有在加载当中
						if (!isLoadFull && !isLoading) {
							if (adapterImageInfos.size() > 0) {
								imageId = adapterImageInfos.get(maxAdapterNum).getId();
							}
							// Paging appends, so the folder-change flag is cleared before the
							// request.
							isChangeFolder = false;
							initImageInfos();
						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

	}

	/**
	 * 
	 * 计算item 的宽度
	 * 
	 * 关于此方法可以查看 ViewTool 中的 reckonItemWidth 方法
	 */
	private void reckonItemWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mSreenWidth = dm.widthPixels;
		// Example: if 5dp comes to 15px, a 1080px-wide screen with no padding gives (1080 - 30) /
		// 3 = 350 per cell.
		int verticalSpacin = DipAndPx.dip2px(this, 5f) * 2;
		int internalDistance = ablumCustom.getPaddingLeft() + ablumCustom.getPaddingRight();
		itemWidth = (mSreenWidth - verticalSpacin - internalDistance) / 3;
	}

	private void initListener() {
		findViewById(R.id.submit_complete).setOnClickListener(this);
		myTitler.setBackClick();
		folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 正在加载时不能切换文件夹
				if (isLoading) {
					return;
				}
				// The position maps straight into folderImageInfos, whose first entry is the
				// all-images item added by the handler.
				BucketDisplay bucketDisplay = folderImageInfos.get(position);
				String bucketDisplayName = bucketDisplay.name;
				if (TextUtils.isEmpty(bucketDisplayName)) {
					folderNameSelect.setText(R.string.all_image);
				} else {
					folderNameSelect.setText(bucketDisplayName);
				}
				showHideFolderList();
				// The list is copied before it is cached because adapterImageInfos may later be
				// cleared in place, which would also empty a shared cache entry. The key is the
				// old folder name, since the field is reassigned on the next line.
				maps.put(AlbumCustomActivity.this.bucketDisplayName, new ArrayList<ImageInfo>(adapterImageInfos));
				AlbumCustomActivity.this.bucketDisplayName = bucketDisplayName;
				// Resets paging state so that the next load replaces the grid instead of appending
				// to it.
				isChangeFolder = true;
				imageId = -1;
				updateData(bucketDisplayName);
			}
		});
		folderNameSelect.setOnClickListener(this);
		folderLayout.setOnClickListener(this);
	}

	private void showAdapter() {
		if (adapter == null) {
			// Created only once, so itemWidth must already be computed by this point.
			adapter = new AlbumCustomAdapter(this, adapterImageInfos, maxCheckedCount, itemWidth);
			adapter.setSubmitComplete(submitComplete);
		}
		if (folderAdapter == null) {
			folderAdapter = new FolderAdapter(this, folderImageInfos);
		}
		ablumCustom.setAdapter(adapter);
		folderList.setAdapter(folderAdapter);
	}

	private void initData() {
		// An exception on the worker thread is printed and no message is sent, so the folder list
		// then stays empty and cannot be opened.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<BucketDisplay> bucketDisplays = cameraUtils.getBucketDisplayName();
					handler.sendMessage(Message.obtain(handler, RESULT_BUCKET_DISPLAY, bucketDisplays));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void initImageInfos() {
		// While set, this flag blocks folder switches and further paging until the handler
		// receives a non-empty result.
		isLoading = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The worker reads bucketDisplayName and imageId when it runs, so both must be
					// set before this method is called.
					List<ImageInfo> imageInfos = cameraUtils.getImagesByBucketDisplayName(bucketDisplayName, imageId);
					handler.sendMessage(Message.obtain(handler, RESULT_IMAGE_INFOS, imageInfos));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Created on the main thread with no looper argument, so results are handled there and every
	 * list change happens on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == RESULT_IMAGE_INFOS) {
				List<ImageInfo> resultImageInfos = (List<ImageInfo>) msg.obj;
				// A null or empty result changes nothing.
				if (resultImageInfos != null && resultImageInfos.size() != 0) {
					// 需要不同文件夹时候请空当前集合
					if (isChangeFolder) {
						adapterImageInfos.clear();
					}
					// When the list is empty, the result list itself takes its place, and
					// updateAdapter then passes the new reference to the adapter.
					if (adapterImageInfos != null && adapterImageInfos.size() != 0) {
						adapterImageInfos.addAll(resultImageInfos);
					} else {
						adapterImageInfos = resultImageInfos;
					}
					updateAdapter();
					isLoading = false;
				}
			} else if (msg.what == RESULT_BUCKET_DISPLAY) {
				List<BucketDisplay> resultBucketDisplays = (List<BucketDisplay>) msg.obj;
				if (resultBucketDisplays != null && resultBucketDisplays.size() != 0) {
					// The received list becomes the folder list, and an all-images entry is
					// inserted first. Example: folders with 3 and 5 images give an entry with name
					// "", count 8 and the first folder's firstUrl.
					folderImageInfos = resultBucketDisplays;
					BucketDisplay folderImageInfo = new BucketDisplay();
					folderImageInfo.firstUrl = resultBucketDisplays.get(0).firstUrl;// 将最前的图片放置最开始
					folderImageInfo.name = "";// 空名称表示全部图片
					int folderImageSize = 0;
					for (BucketDisplay bucketDisplay : folderImageInfos) {
						folderImageSize += bucketDisplay.count;
					}
					folderImageInfo.count = folderImageSize;// 获取所有图片的总和
					folderImageInfos.add(0, folderImageInfo);
					updateFolderAdapter();
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 将当前图片集合更新到适配器
	 */
	private void updateAdapter() {
		// Needed after every reassignment of adapterImageInfos, because the adapter would
		// otherwise keep showing the old list.
		adapter.setObjects(adapterImageInfos);
		adapter.notifyDataSetChanged();
	}

	private void updateFolderAdapter() {
		folderAdapter.setObjects(folderImageInfos);
		folderAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.submit_complete) {
			List<ImageInfo> checkedImageInfos = adapter.getCheckedImageInfos();
			// With nothing checked, the tap does nothing and the screen stays open.
			if (checkedImageInfos.size() != 0) {
				setResult(checkedImageInfos);
				finish();
			}
		} else if (id == R.id.folder_name_select) {
			showHideFolderList();
		} else if (id == R.id.list_layout) {
			showHideFolderList();
		}
	}

	private void setResult(List<ImageInfo> checkedImageInfos) {
		Intent intent = new Intent();
		// The adapter's checked list is passed as it is, and its items must be Serializable for
		// the extra to be written.
		intent.putExtra(DATA, (Serializable) checkedImageInfos);
		setResult(Activity.RESULT_OK, intent);
	}

	/**
	 * 更改的时候从集合中寻找数据
	 * 
	 * @param key 文件夹名称的key
	 */
	private void updateData(String key) {
		// A folder with no cache entry, or an empty one, is loaded on a worker thread.
		List<ImageInfo> cacheImageInfos = maps.get(key);
		if (cacheImageInfos == null || cacheImageInfos.size() == 0) {
			initImageInfos();
		} else {
			// The old list is cleared before the cached list becomes the adapter's data.
			adapterImageInfos.clear();
			adapterImageInfos = cacheImageInfos;
			updateAdapter();
		}
	}

	/**
	 * 展示隐藏文件夹列表
	 */
	private void showHideFolderList() {
		// A visible list is closed; otherwise the list opens only after folder data has arrived.
		if (folderLayout.getVisibility() == View.VISIBLE) {
			folderHideAnimaion();
		} else if (folderImageInfos != null && folderImageInfos.size() != 0) {
			folderLayout.setVisibility(View.VISIBLE);
			folderList.setVisibility(View.VISIBLE);
			folderShowAnimaion();
		}
	}

	private void folderShowAnimaion() {
		Animation bottom_enter = AnimationUtils.loadAnimation(this, R.anim.bottom_enter);
		folderList.setAnimation(bottom_enter);
		bottom_enter.start();
	}

	private void folderHideAnimaion() {
		Animation bottom_exit = AnimationUtils.loadAnimation(this, R.anim.bottom_exit);
		folderList.setAnimation(bottom_exit);
		bottom_exit.start();
		bottom_exit.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The list and its layout are hidden only after the exit animation, so the list
				// can slide out while it is still visible.
				folderList.setVisibility(View.GONE);
				folderLayout.setVisibility(View.GONE);
			}
		});
	}
}
