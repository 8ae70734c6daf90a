/*
 * Wraps the class-album requests: listing albums and photos, creating, editing and deleting
 * albums, deleting a photo, and uploading image files. Create, update and delete share one
 * endpoint, and only the HTTP method set on each property tells them apart: PUT, POST or DEL.
 * Uploads use FileHttpProperty with a parameter map that holds the file list. Every other call
 * uses DefaultHttpProperty with head entries. Each result reaches the caller only through the
 * callback given to the inherited execute.
 */
package com.app.jiaxiaotong.controller.school;

import android.content.Context;
import android.text.TextUtils;

import com.app.jiaxiaotong.controller.Controller;
import com.app.jiaxiaotong.model.BaseModel;
import com.app.jiaxiaotong.model.school.AlbumModel;
import com.app.jiaxiaotong.model.school.album.AlbumPhotoResult;
import com.app.jiaxiaotong.model.school.album.AlbumResultModel;
import com.obraro.common.callback.CallBack;
import com.obraro.common.http.HttpHead;
import com.obraro.common.http.OkHttpUtils;
import com.obraro.common.http.property.DefaultHttpProperty;
import com.obraro.common.http.property.FileHttpProperty;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册controller
 */
public class AlbumController extends Controller {

    /**
     * 获取相册列表
     * @param context
     * @param uid
     * @param classOu
     * @param pageNo
     * @param callBack
     */
    public static void getAlbums(Context context,String uid,String classOu,String pageNo,CallBack callBack){
        DefaultHttpProperty<AlbumResultModel> requestProperty = new DefaultHttpProperty<AlbumResultModel>(context, "http://class.campus.example/api/apps/albums/list");
        List<HttpHead> heads = requestProperty.getHeads();
        heads.add(new HttpHead("uid", uid));
        heads.add(new HttpHead("classOu", classOu));
        heads.add(new HttpHead("pageNo", pageNo));
        // Integer.MAX_VALUE becomes the string 2147483647, so the single page requested is as
        // large as an int allows.
        heads.add(new HttpHead("pageSize", String.valueOf(Integer.MAX_VALUE)));
        execute(requestProperty, AlbumResultModel.class, callBack);
    }

    /**
     * 获取相册中的所有图片
     * @param context
     * @param albumId
     * @param pageNo
     * @param callBack
     */
    public static void getAlbumPhotos(Context context,String albumId,String pageNo,CallBack callBack){
        DefaultHttpProperty<AlbumPhotoResult> requestProperty = new DefaultHttpProperty<AlbumPhotoResult>(context, "http://class.campus.example/api/album/imgs");
        List<HttpHead> heads = requestProperty.getHeads();
        heads.add(new HttpHead("albumId", albumId));
        heads.add(new HttpHead("pageNo", pageNo));
        // Photos are requested in pages of at most 40, unlike the album list, whose page size has
        // no practical bound.
        heads.add(new HttpHead("pageSize", "40"));
        execute(requestProperty, AlbumPhotoResult.class, callBack);
    }

    /**
     * 添加相册
     * @param context
     * @param name
     * @param classOu
     * @param des
     * @param uploadUser
     * @param role
     * @param callBack
     */
    public static void addAlbum(Context context,String name,String classOu,String des,String uploadUser,String role,CallBack callBack){
        // The result is expected as a single AlbumModel, whereas update and delete expect only
        // BaseModel.
        DefaultHttpProperty<AlbumModel> requestProperty = new DefaultHttpProperty<AlbumModel>(context, "http://class.campus.example/api/album");
        List<HttpHead> heads = requestProperty.getHeads();
        heads.add(new HttpHead("name", name));
        heads.add(new HttpHead("classOu", classOu));
        heads.add(new HttpHead("uploadUser", uploadUser));
        // des is sent under the key describe, and role is forwarded unchanged.
        heads.add(new HttpHead("describe", des));
        heads.add(new HttpHead("role", role));
        // PUT marks this as creation on the shared album endpoint. Update uses POST and delete
        // uses DEL on the same path.
        requestProperty.setHttpMethod(OkHttpUtils.HTTP_METHOD_PUT);
        execute(requestProperty, AlbumModel.class, callBack);
    }

    /**
     * 更新相册
     * @param context
     * @param albumId
     * @param albumName
     * @param albumDes
     * @param uploadUserId
     * @param albumSeeRole
     * @param cover(封面照片id)
     * @param callBack
     */
    public static void updateAlbum(Context context,String albumId,String albumName,String albumDes,String uploadUserId,String albumSeeRole,String cover,CallBack callBack){
        DefaultHttpProperty<BaseModel> requestProperty = new DefaultHttpProperty<BaseModel>(context, "http://class.campus.example/api/album");
        List<HttpHead> heads = requestProperty.getHeads();
        // The album id key is Id with a capital I, here and in delAlbum, while the other keys
        // start in lower case.
        heads.add(new HttpHead("Id", albumId));
        heads.add(new HttpHead("uploadUser", uploadUserId));
        heads.add(new HttpHead("name", albumName));
        heads.add(new HttpHead("describe", albumDes));
        heads.add(new HttpHead("role", albumSeeRole));
        // TextUtils.isEmpty treats null and an empty string alike, so either one leaves out the
        // cover entry instead of sending a blank value.
        if (!TextUtils.isEmpty(cover)) {
            heads.add(new HttpHead("cover", cover));
        }
        requestProperty.setHttpMethod(OkHttpUtils.HTTP_METHOD_POST);
        execute(requestProperty, BaseModel.class, callBack);
    }

    /**
     * 删除相册
     * @param context
     * @param albumId
     * @param uploadUser
     * @param callBack
     */
    public static void delAlbum(Context context,String albumId,String uploadUser,CallBack callBack){
        DefaultHttpProperty<BaseModel> requestProperty = new DefaultHttpProperty<BaseModel>(context, "http://class.campus.example/api/album");
        List<HttpHead> heads = requestProperty.getHeads();
        heads.add(new HttpHead("Id", albumId));
        heads.add(new HttpHead("uploadUser", uploadUser));
        // The DEL carries both the album id and uploadUser.
        requestProperty.setHttpMethod(OkHttpUtils.HTTP_METHOD_DEL);
        execute(requestProperty, BaseModel.class, callBack);
    }

    /**
     * 删除相册中的相片
     * @param context
     * @param photoID
     * @param callBack
     */
    public static void delAlbumPhoto(Context context,String photoID,CallBack callBack){
        DefaultHttpProperty<BaseModel> requestProperty = new DefaultHttpProperty<BaseModel>(context, "http://class.campus.example/api/album/imgs");
        List<HttpHead> heads = requestProperty.getHeads();
        // Only the photo id is sent, under photoID; no album id or user id goes with it.
        heads.add(new HttpHead("photoID", photoID));
        requestProperty.setHttpMethod(OkHttpUtils.HTTP_METHOD_DEL);
        execute(requestProperty, BaseModel.class, callBack);
    }

    /**
     * 上传相片
     * @param context
     * @param albumId(相册id)
     * @param photoDescribe(相片描述)
     * @param files
     * @param callBack
     */
    public static void uploadImageForAlbum(Context context, String albumId, String photoDescribe, List<File> files, CallBack callBack) {
        // Values are stored as Object so the List of files can sit in the same map as the string
        // fields.
        Map<String, Object> params = new HashMap<>();
        params.put("albumId", albumId);
        params.put("files", files);
        // A null or empty description is left out of the map instead of sent as blank.
        if (!TextUtils.isEmpty(photoDescribe)){
            params.put("photoDescribe", photoDescribe);
        }
        // FileHttpProperty takes no result type parameter, so the BaseModel class passed to
        // execute is the only place the expected result is named.
        FileHttpProperty property = new FileHttpProperty(context, "http://class.campus.example/api/apps/pic/upload", params);
        execute(property, BaseModel.class, callBack);
    }
}
