package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in: the file service all uploads go to (muploadCtrl.htm?BLHMI=msave / mdel) and the downloads of what it
 * stored. Article uploads (business type AR) get a path relative to the app's /uploadfile/ prefix, every other upload
 * an absolute URL the app fetches as it is.
 */
final class UploadApi {
	static final String FILE_HOST = "http://www.health-app.example/uploadfile/";

	private UploadApi() {
	}

	/** The stored files' descriptions (FileInfo). */
	static JsonArray uploads() {
		return StandIn.section("uploads").getAsJsonArray("files");
	}

	static void register() {
		StandIn.post("/mhealth/mupload/muploadCtrl.htm", r -> {
			if ("mdel".equals(r.q("BLHMI"))) {
				String id = r.form().get("uploadAttachmentDto.uploadAttachment.id");
				JsonObject f = StandIn.find(uploads(), "id", id);
				if (f == null) {
					return StandIn.wrapped(StandIn.fail("文件不存在"));
				}
				uploads().remove(f);
				StandIn.FILES.remove(id);
				return StandIn.wrapped(StandIn.ok("删除成功", null));
			}
			java.util.Map<String, Object> parts = r.multipart();
			String id = StandIn.nextId();
			String name = (String) parts.get("upload.filename");
			String type = (String) parts.get("uploadAttachmentDto.uploadAttachment.businessType");
			String path = id + "_" + name;
			JsonObject f = new JsonObject();
			f.addProperty("id", id);
			f.addProperty("businessId", (String) parts.get("uploadAttachmentDto.uploadAttachment.businessId"));
			f.addProperty("businessType", type);
			f.addProperty("uploadAttachmentName", name);
			f.addProperty("uploadAttachmentUrl", "AR".equals(type) ? path : FILE_HOST + path);
			uploads().add(f);
			StandIn.FILES.put(id, (byte[]) parts.get("upload"));
			return StandIn.wrapped(StandIn.ok("上传成功", f));
		});
		StandIn.get("/uploadfile/(\\d+)_.*", r -> {
			byte[] bytes = StandIn.FILES.get(r.group(1));
			return bytes != null ? bytes : StandIn.fail("文件不存在");
		});
	}
}
