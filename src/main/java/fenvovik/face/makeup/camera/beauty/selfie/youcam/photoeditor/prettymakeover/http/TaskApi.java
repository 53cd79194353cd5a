/*
 * Fetches task info with a POST that adds no params of its own, so only the timestamp, device id
 * and shared common params are sent; the reply reaches the callback as TaskInfos.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http;

import com.lanvaria.library.http.HttpManager;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.TaskInfos;

public class TaskApi {

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;

    public static void fetchTaskInfo(BaseDataCallback<TaskInfos> callback) {
        ApiRequest.Builder<TaskInfos> requestBuilder = new ApiRequest.Builder<TaskInfos>(NetConstants.TASK_INFO_PATH)
                .setDataClass(TaskInfos.class);
        HttpManager.getInstance().requestPost(requestBuilder, callback);
    }
}
