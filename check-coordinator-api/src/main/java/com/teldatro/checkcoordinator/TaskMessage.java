/*
 * Serializable bean carrying a task id and text content; BroadcastExample fills both from its
 * arguments and sends it through CheckCoordinateApi.broadcastTaskChange.
 */
package com.teldatro.checkcoordinator;

import java.io.Serializable;

public class TaskMessage implements Serializable {

    private Integer taskId;

    private String content;

    public Integer getTaskId() {
        return taskId;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
