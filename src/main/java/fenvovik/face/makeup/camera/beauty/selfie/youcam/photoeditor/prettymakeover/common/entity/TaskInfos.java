package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity;

import java.util.ArrayList;
import java.util.List;

import c.e.a.c.a.a_2;

/** The task list from the server; an absent list reads as empty. */
@a_2
public class TaskInfos {
    List<TaskBean> taskInfos;

    public List<TaskBean> getTaskInfos() {
        if (taskInfos == null) {
            taskInfos = new ArrayList<>();
        }
        return taskInfos;
    }
}
