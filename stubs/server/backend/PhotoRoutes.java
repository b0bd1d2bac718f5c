package backend;

import com.valvavo.ucarselfdrive.utils.ApiConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in backend: the car photos taken before use and at return. UPLOAD_PICTURE keeps the
 * picture of the request body and answers its id (p1) and the URL (p3) it is served back at;
 * DELETE_PICTURE forgets the picture of imageId, after which its URL serves it no more.
 */
class PhotoRoutes {

    static final String PICTURE_FILES = "/order/picture/file/";

    static void register(final BackendServer server) {
        final Map<String, byte[]> pictures = new ConcurrentHashMap<String, byte[]>();
        final AtomicInteger lastId = new AtomicInteger();

        server.route(ApiConstants.UPLOAD_PICTURE, (request, body) -> {
            if (body.length == 0) {
                return BackendServer.error("-1", "[-1]没有收到照片");
            }
            final String id = "pic" + lastId.incrementAndGet();
            pictures.put(id, body);
            String path = PICTURE_FILES + id + ".jpg";
            server.route(path, (fileRequest, fileBody) -> pictures.containsKey(id)
                    ? pictures.get(id) : BackendServer.error("404", "no such picture"));
            Map<String, String> data = new HashMap<String, String>();
            data.put("p1", id);
            data.put("p3", server.address() + path);
            return BackendServer.ok(data);
        });

        server.route(ApiConstants.DELETE_PICTURE, (request, body) -> {
            String id = BackendServer.text(request, "imageId");
            if (pictures.remove(id) == null) {
                return BackendServer.error("-1", "[-1]照片不存在");
            }
            return BackendServer.ok(null);
        });
    }
}
