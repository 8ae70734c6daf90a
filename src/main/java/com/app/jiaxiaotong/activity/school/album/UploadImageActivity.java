/*
 * Lets the user choose an album, attach up to nine images, add a remark and upload them. The
 * images are kept in imageInfos and shown by the grid adapter. Tapping an existing image opens the
 * full-size viewer, and tapping the cell after the last image opens the capture dialog. On commit,
 * the images are compressed on a background thread and the resulting files are posted to the
 * handler, which uploads them on the main thread. The album, images, class and pending camera file
 * are saved in the bundle and restored before init, so init reads intent extras only for values
 * that are still missing.
 */
package com.app.jiaxiaotong.activity.school.album;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.school.ClassBaseActivity;
import com.app.jiaxiaotong.adapter.school.UploadAddImageAdapter;
import com.app.jiaxiaotong.controller.school.AlbumController;
import com.app.jiaxiaotong.model.BaseModel;
import com.app.jiaxiaotong.model.school.AlbumModel;
import com.app.jiaxiaotong.model.school.ClassModel;
import com.obraro.common.callback.DefaultCallBack;
import com.obraro.common.callback.ResultCallBack;
import com.obraro.common.dialog.ChoiceDialog;
import com.obraro.common.utils.UploadImageUtils;
import com.obraro.common.utils.ViewTool;
import com.obraro.common.utils.camera.CameraUtils;
import com.obraro.common.utils.camera.ImageInfo;
import com.obraro.common.utils.camera.ImageShowActivity;
import com.obraro.common.widget.BaseActionBar;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UploadImageActivity extends ClassBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private final int REQUEST_ALBUM_NAME = 1;
    private final int REQUEST_SHOW_BIG_IMAGE = 2;
    /**
     * Message code the compression thread uses to hand its file list to the handler.
     */
    private final int HANDLER_ZOOM_IMAGE = 3;
    /**
     * Bundle key for the path of the file the camera is writing to.
     */
    private final String FILE_PATH = "file_path";
    // 相册名称
    private TextView albumNameText;
    private EditText remarkEdit;
    private AlbumModel album;
    private String classOu;
    private GridView mImageGrid;
    private UploadAddImageAdapter adapter;
    // 图片数据
    private List<ImageInfo> imageInfos;
    // 每一行显示数量
    private int itemCount = 4;
    /**
     * Caps the total number of images. The capture dialog is offered only the remaining slots, so
     * with 3 images it allows 9 - 3 = 6.
     */
    protected int maxCount = 9;
    // 每个的宽度
    private int mItemWidth;
    // 通用的拍摄工具类
    protected CameraUtils cameraUtils;
    /**
     * Camera file path restored from a bundle. initSaveInstanceState turns it into an image and
     * then clears it.
     */
    protected String filePath;
    private ChoiceDialog mChoiceDialog;
    /**
     * Comes from the album chooser's result. When set, finish reports RESULT_OK, so the caller is
     * told of the change even if nothing is uploaded.
     */
    private boolean isUpdate;

    // 上传相册
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_ZOOM_IMAGE) {
                // The list returned by UploadImageUtils.zoomImage, which holds the compressed
                // files to send.
                List<File> files = (List<File>) msg.obj;
                upload(files);
            }
            super.handleMessage(msg);
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring happens before init, so that init keeps these values and falls back to intent
        // extras only for missing ones.
        if (savedInstanceState != null) {
            filePath = savedInstanceState.getString(FILE_PATH);
            album = (AlbumModel) savedInstanceState.getSerializable("model");
            imageInfos = (List<ImageInfo>) savedInstanceState.getSerializable("model_list");
            classOu = savedInstanceState.getString("classOu");
            mChoiceClass = (ClassModel) savedInstanceState.getSerializable("choice_class");
        } else {
            filePath = null;
        }
        setContentView(R.layout.activity_upload_image);
        init();
        // The order matters. init guarantees imageInfos is non-null before the pending camera file
        // is added to it, and initView then builds the adapter from the complete list.
        initSaveInstanceState();
        initView();
    }

    private void init() {
        // The class comes from the album when one exists. The intent's classOu is used only if
        // there is no album or its class is empty.
        if (album == null) {
            album = (AlbumModel) getIntent().getSerializableExtra("model");
        }
        if (album != null) {
            classOu = album.getClassOu();
        }

        if (imageInfos == null) {
            imageInfos = new ArrayList<ImageInfo>();
        }

        if (mChoiceClass == null) {
            mChoiceClass = (ClassModel) getIntent().getSerializableExtra("choice_class");
        }

        if (TextUtils.isEmpty(classOu)) {
            classOu = getIntent().getStringExtra("classOu");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The path of the file currently being captured is saved, so that if the activity is
        // recreated the photo is re-added by initSaveInstanceState.
        if (cameraUtils != null && cameraUtils.file != null) {
            filePath = cameraUtils.file.getPath();
            outState.putString(FILE_PATH, filePath);
        }

        if (album != null) {
            outState.putSerializable("model", album);
        }

        if (imageInfos != null) {
            // The cast is needed because putSerializable takes a Serializable and the field is
            // typed as a List.
            outState.putSerializable("model_list", (Serializable) imageInfos);
        }

        if (mChoiceClass != null) {
            outState.putSerializable("choice_class", mChoiceClass);
        }

        if (!TextUtils.isEmpty(classOu)) {
            outState.putString("classOu", classOu);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        mTitleBar = (BaseActionBar) findViewById(R.id.title_bar);

        mImageGrid = (GridView) findViewById(R.id.image_grid);
        remarkEdit = (EditText) findViewById(R.id.image_remark);
        albumNameText = (TextView) findViewById(R.id.album_name);
        findViewById(R.id.album_choice_layout).setOnClickListener(this);

        mTitleBar.setBackClick(this);
        mTitleBar.setTitle(getString(R.string.album_upload_image));
        mTitleBar.setRightShow();
        mTitleBar.setRightText(getString(R.string.upload));
        mTitleBar.setRightClick(this);

        mImageGrid.setOnItemClickListener(this);

        if (album == null) {
            albumNameText.setHint(R.string.please_choice_album);
        } else {
            albumNameText.setText(album.getName());
        }

        reckonItemWidth();
        showAdapter();
    }

    public void initSaveInstanceState() {
        // The restored camera file is added once and then cleared, so a later call does not add it
        // twice.
        if (!TextUtils.isEmpty(filePath)) {
            imageInfos.add(new ImageInfo(filePath));
            filePath = null;
        }
    }

    private void reckonItemWidth() {
        // Computes the cell width from a spacing of 8, four cells per row, and the grid's left and
        // right padding.
        mItemWidth = ViewTool.reckonItemWidth(this, 8, itemCount, mImageGrid.getPaddingLeft(),
                mImageGrid.getPaddingRight());
    }

    private void showAdapter() {
        if (adapter == null) {
            // The adapter is built once. Later calls pass in the current list because
            // onActivityResult may replace imageInfos with a new list, and setAdapter is called
            // again to redraw the grid.
            adapter = new UploadAddImageAdapter(this, imageInfos, mItemWidth, maxCount);
        }

        adapter.setObjects(imageInfos);
        mImageGrid.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.album_choice_layout) {
            goAlbumChoice();
        } else if (id == R.id.title_left_back_iv) {
            showCancelChoiceDialog();
        } else if (id == R.id.title_right_sure_tv) {
            uploadCommit();
        }
    }

    /**
     * 跳转选择专辑页面
     */
    private void goAlbumChoice() {
        Intent intent = new Intent(this, ChoiceAlbumActivity.class);
        intent.putExtra("classOu", classOu);
        intent.putExtra("choice_class", mChoiceClass);
        startActivityForResult(intent, REQUEST_ALBUM_NAME);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back shows the cancel dialog instead of closing the screen. Once the dialog is showing,
        // the key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !(mChoiceDialog != null && mChoiceDialog.isShowing())) {
            showCancelChoiceDialog();
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void showCancelChoiceDialog() {
        if (mChoiceDialog == null) {
            // The dialog is built lazily and reused. Picking any of its items finishes the
            // activity.
            mChoiceDialog = new ChoiceDialog(this, getResources().getStringArray(R.array.cancel_upload));
            mChoiceDialog.setChoiceTextColor(R.color.cancel_upload_choice_text_color);
            mChoiceDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    finish();
                }
            });
        }

        if (!mChoiceDialog.isShowing()) {
            mChoiceDialog.show();
        }
    }

    private void uploadCommit() {
        String albumName = albumNameText.getText().toString();
        // An empty album label means no album is chosen. The album is checked before the images,
        // so only the first problem is reported.
        if (TextUtils.isEmpty(albumName)) {
            showToast(getString(R.string.empty_choice_album_name));
        } else if (imageInfos == null || imageInfos.size() == 0) {
            showToast(getString(R.string.empty_image));
        } else {
            zoomImage();
        }
    }

    private void zoomImage() {
        // The loading dialog stays open across the thread hop and is dismissed by the upload
        // callback.
        showLoadDialog(getString(R.string.upload_image_album_ing));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Compression runs off the UI thread. The files go back through the handler so
                // that the upload starts on the main thread.
                List<File> files = UploadImageUtils.zoomImage(imageInfos);
                handler.sendMessage(Message.obtain(handler, HANDLER_ZOOM_IMAGE, files));
            }
        }).start();
    }

    private void upload(final List<File> files) {
        String remark = remarkEdit.getText().toString();
        // album is non-null here because uploadCommit requires a non-empty label, and the label is
        // only ever filled from album.getName().
        AlbumController.uploadImageForAlbum(this, album.getId(), remark, files, new DefaultCallBack() {
            @Override
            public void onError(int code, String msg) {
                showToast(getString(R.string.upload_fail));
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(int code, Object result) {
                if (result != null) {
                    if ("success".equalsIgnoreCase(((BaseModel) result).getStatus())) {
                        // The compressed copies are deleted only after a successful upload.
                        UploadImageUtils.delCompressFile(files);
                        showToast(getString(R.string.upload_success));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast(getString(R.string.upload_fail));
                    }
                } else {
                    showToast(getString(R.string.upload_fail));
                }
                dismissLoadDialog();
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ALBUM_NAME) {
            if (data != null) {
                album = (AlbumModel) data.getSerializableExtra("model");
                isUpdate = data.getBooleanExtra("is_update", false);

                // A null album clears the label, so uploadCommit rejects the upload until another
                // album is chosen.
                if (album == null) {
                    albumNameText.setText("");
                } else {
                    albumNameText.setText(album.getName());
                }
            }
        } else if (requestCode == REQUEST_SHOW_BIG_IMAGE) {
            if (data != null) {
                // The viewer returns the possibly edited list, for example with images removed. It
                // replaces imageInfos and is rebound through showAdapter.
                imageInfos = data.getParcelableArrayListExtra("images");
                showAdapter();;
            }
        } else if (cameraUtils != null) {
            cameraUtils.resultCamera(requestCode, resultCode, data, callBack);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The result is either a single ImageInfo or a collection of them, and it is appended to the
     * current images.
     */
    ResultCallBack callBack = new ResultCallBack() {
        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(int code, Object result) {
            if (result != null) {
                if (result instanceof ImageInfo) {
                    imageInfos.add((ImageInfo) result);
                } else {
                    imageInfos.addAll((Collection<ImageInfo>) result);
                }
                showAdapter();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id is compared with the number of images, so any cell at or past that count is the
        // add cell. For example, with 3 images, ids 0 to 2 open the viewer and id 3 opens the
        // capture dialog.
        if (id != GridView.INVALID_POSITION) {
            if (id < imageInfos.size()) {
                goShowBigImage((int) id);
            } else {
                if (cameraUtils == null) {
                    cameraUtils = new CameraUtils(this);
                }
                cameraUtils.showCameraDialog(maxCount - imageInfos.size(), true);
            }
        }
    }

    private void goShowBigImage(int position) {
        Intent intent = new Intent(this, ImageShowActivity.class);
        // The cast holds for the ArrayList created in init and for the list returned by
        // getParcelableArrayListExtra.
        intent.putParcelableArrayListExtra("images", (ArrayList<ImageInfo>) imageInfos);
        intent.putExtra("position", position);
        startActivityForResult(intent, REQUEST_SHOW_BIG_IMAGE);
    }

    @Override
    public void finish() {
        // A changed album reports RESULT_OK even when the user leaves without uploading.
        if (isUpdate) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

}
