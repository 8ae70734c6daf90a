/*
 * Stand-in server (test code): photo upload on class.campus.example. Each "files" part of the
 * multipart form becomes a new photo of the album "albumId" (through SchoolApi, which keeps the
 * albums, photos and feed and serves the files back).
 */
package standin;

import java.util.ArrayList;
import java.util.List;

public class UploadApi {
    static void register(StandInServer server) {
        server.route("POST", "class.campus.example/api/apps/pic/upload", UploadApi::upload);
    }

    private static Response upload(Request request) {
        List<byte[]> files = new ArrayList<>();
        for (Request.Part part : request.parts()) {
            if ("files".equals(part.name) && part.fileName != null) {
                files.add(part.data);
            }
        }
        if (files.isEmpty()) {
            return Response.fail("没有照片");
        }
        List<String> ids = SchoolApi.addPhotos(request.form().get("albumId"), request.form().get("photoDescribe"), files);
        return ids == null ? Response.fail("相册不存在") : Response.ok(ids);
    }
}
