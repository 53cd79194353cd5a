/*
 * Plain holder for a task: a name, an integer type, a material id and a forceReplace value, all
 * exposed through getters and setters.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity;

import c.e.a.c.a.a_2;

@a_2
public class TaskBean {
    String taskName;
    int taskType;
    int materialId;
    /**
     * Stored as an int; the setters accept any value for taskType and forceReplace without
     * checking a range.
     */
    int forceReplace;

    public int getForceReplace() {
        return forceReplace;
    }

    public int getMaterialId() {
        return materialId;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setForceReplace(int forceReplace) {
        this.forceReplace = forceReplace;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
}
