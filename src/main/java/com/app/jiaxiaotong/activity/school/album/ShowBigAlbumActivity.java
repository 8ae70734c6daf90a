/*
 * Shows an album's photos full-screen in a swipeable pager and, when allowed, deletes the photo on
 * screen. The caller passes the photo list, a start position and a "del" flag. One list instance
 * backs the pager adapter, the title counter and the remark text, and onPageSelected keeps
 * selectPosition on the visible page. A confirmed delete removes the photo on the server, then
 * from the list, and rebinds the pager. finish returns the trimmed list only when something was
 * deleted, and the screen closes once the list is empty.
 */
package com.app.jiaxiaotong.activity.school.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.BaseActivity;
import com.app.jiaxiaotong.controller.school.AlbumController;
import com.app.jiaxiaotong.model.BaseModel;
import com.app.jiaxiaotong.model.school.AlbumPhotoModel;
import com.obraro.common.callback.DefaultCallBack;
import com.obraro.common.dialog.ConfirmAlertDialog;
import com.obraro.common.image.ImageLoad;
import com.obraro.common.widget.BaseActionBar;
import com.obraro.common.widget.CircleIndicatorViewPager;
import com.obraro.common.widget.photoview.PhotoView;

import java.io.Serializable;
import java.util.List;

public class ShowBigAlbumActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private TextView remarkText;
	private CircleIndicatorViewPager imagePager;
	private List<AlbumPhotoModel> albumPhotos;
	private int selectPosition;
	private ImageAdapter adapter;
	private ConfirmAlertDialog confirmAlertDialog;
	/**
	 * Cached count of albumPhotos, refreshed after each removal and used for the "n/size" title.
	 */
	private int size;
	private boolean isShowDelButton;
	/**
	 * Set after any successful delete, so finish returns the edited list.
	 */
	private boolean isDel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_album);
		Intent intent = getIntent();
		// The list must be non-null and non-empty, because its size is read at once and setTitle
		// reads the item at selectPosition.
		albumPhotos = (List<AlbumPhotoModel>) intent.getSerializableExtra("model_list");
		selectPosition = intent.getIntExtra("position", 0);
		// The delete button shows unless the caller passes "del" as false.
		isShowDelButton = intent.getBooleanExtra("del", true);
		size = albumPhotos.size();
		initView();
	}

	@Override
	protected void initView() {
		remarkText = (TextView) this.findViewById(R.id.image_remark);
		imagePager = (CircleIndicatorViewPager) this.findViewById(R.id.big_image_pager);
		mTitleBar = (BaseActionBar) this.findViewById(R.id.title_bar);
		mTitleBar.setBackClick();
		if(isShowDelButton) {
			mTitleBar.setRightShow();
			mTitleBar.setRightIcon(R.drawable.selector_big_album_del);
			mTitleBar.setRightClick(this);
		}
		imagePager.addOnPageChangeListener(this);
		setTitle();
		showAdapter();
	}

	private void setTitle() {
		// Shows a 1-based counter only when there is more than one photo, so position 2 of 5 reads
		// "3/5"; a single photo gets an empty title.
		if(size > 1) {
			mTitleBar.setTitle((selectPosition + 1) + "/" + size);
		} else {
			mTitleBar.setTitle("");
		}
		remarkText.setText(albumPhotos.get(selectPosition).getPhotoDescribe());
	}
	
	private void showAdapter() {
		if(adapter == null) {
			adapter = new ImageAdapter(this, albumPhotos);
		}
		// Setting the adapter again makes the pager rebuild its pages from the current list, and
		// setCurrentItem then returns to selectPosition, which may have moved after a removal.
		imagePager.setAdapter(adapter);
		imagePager.stop();
		imagePager.setCurrentItem(selectPosition);
	}
	
	@Override
	public void onClick(View v) {
		// The right title icon is only wired when deletion is allowed, and it asks for
		// confirmation first.
		if(v.getId() == R.id.title_right_sure_tv) {
			del();
		}
	}
	
	@Override
	public void finish() {
		setResult();
		super.finish();
	}
	
	private void setResult() {
		if(isDel) { // 删除照片了
			Intent intent = new Intent();
			intent.putExtra("model_list", (Serializable) albumPhotos);
			setResult(RESULT_OK, intent);
		}
	}
	
	private void del() {
		// Built on the first tap and reused; its confirm button runs confirmDel.
		if(confirmAlertDialog == null) {
			confirmAlertDialog = new ConfirmAlertDialog(this);
			confirmAlertDialog.setTitle(getString(R.string.del_confirm));
			confirmAlertDialog.setContent(getString(R.string.is_del_confirm_image));
			confirmAlertDialog.setNaviText(getString(R.string.cancel));
			confirmAlertDialog.setPostText(getString(R.string.delete));
			confirmAlertDialog.setPostClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					confirmDel();
				}
			});
		}
		confirmAlertDialog.show();
	}
	
	private void confirmDel() {
		// Deletes whichever photo is selected at confirm time. onPageSelected keeps selectPosition
		// in sync with the visible page. The answer removes that photo, even after a swipe.
		final AlbumPhotoModel photo = albumPhotos.get(selectPosition);
		AlbumController.delAlbumPhoto(this, photo.getPhotoId(), 
				new DefaultCallBack() {
			
			@Override
			public void onSuccess(int reqeustCode, Object result) {
				if(result != null) {
					BaseModel baseModel = (BaseModel) result;
					// Only a "success" status removes the photo locally; otherwise the server's
					// message shows and the list stays as it was.
					if("success".equalsIgnoreCase(baseModel.getStatus())) {
						isDel = true;
						showToast(getString(R.string.del_success));
						update(photo);
					} else {
						showToast(baseModel.getMessage());
					}
				}
			}
			
			@Override
			public void onError(int requestCode, String errorInfo) {
				showToast(getString(R.string.del_fail));
			}
		});
	}
	
	private void update(AlbumPhotoModel photo) {
		// Removes the captured object rather than the item at selectPosition, so the right photo
		// goes even if the page changed meanwhile.
		albumPhotos.remove(photo);
		size = albumPhotos.size();
		if(size == 0) {
			// With nothing left to show the screen closes, and because isDel is already set,
			// finish returns the empty list.
			finish();
		} else {
			// Only removing the last page needs a shift. With 3 photos and position 2, size drops
			// to 2 and selectPosition becomes 1; an earlier removal leaves the index on the next
			// photo.
			if(selectPosition > size - 1) {
				selectPosition--;
			}
			setTitle();
			updateAdapter();
		}
	}
	
	private void updateAdapter() {
		// The adapter already holds this same list instance, and the pages are refreshed by
		// showAdapter setting the adapter again.
		adapter.setImages(albumPhotos);
		setTitle();
		showAdapter();
	}
	
	/**
	 * Builds one PhotoView per page on demand and removes it when the pager drops that page.
	 */
	private class ImageAdapter extends PagerAdapter {
		private List<AlbumPhotoModel> images;
		private Context context;
		
		public void setImages(List<AlbumPhotoModel> images) {
			this.images = images;
		}

		public ImageAdapter(Context context, List<AlbumPhotoModel> images) {
			this.images = images;
			this.context = context;
		}
		
		@Override
		public int getCount() {
			// A null list counts as no pages.
			return images == null ? 0 : images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so comparing by identity is
			// enough.
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView imageView = new PhotoView(context);
			imageView.setId(position);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// 得到完整图片显示路径
			String path = String.format("http://album-images.example/%s", images.get(position).getPhotoId());
			
			// The context is cast to Activity, so the adapter must be created with an Activity, as
			// showAdapter does.
			ImageLoad.getInstance((Activity) context).loadForFail(path, imageView, R.drawable.default_fail_image);
			container.addView(imageView);
			return imageView; // 返回到该view到顶层
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			return instantiateItem((ViewGroup) container, position);
		}
	}
	
	@Override
	protected void onDestroy() {
		if(confirmAlertDialog != null && confirmAlertDialog.isShowing()) {
			confirmAlertDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps selectPosition on the visible page, so the title, the remark and the delete all
		// act on it.
		selectPosition = position;
		setTitle();
	}

}
