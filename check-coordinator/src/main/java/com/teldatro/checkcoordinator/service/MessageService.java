/*
 * Wraps a map body into a JSON envelope of a type and the body as data, then hands it to
 * CheckTaskChannelHolder for the body's task id; a body without a task id is dropped without
 * error.
 */
package com.teldatro.checkcoordinator.service;

import com.alibaba.fastjson.JSONObject;
import com.teldatro.checkcoordinator.common.ClientKey;
import com.teldatro.checkcoordinator.nettyserver.CheckTaskChannelHolder;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MessageService {

    @Autowired
    private CheckTaskChannelHolder checkTaskChannelHolder;

    public void sendTaskMsg(int type, Map body) {
        Object taskId = body.get(ClientKey.taskId);
        if (taskId == null) {
            return;
        }
        // Passing true makes fastjson keep insertion order, so type comes before data: type 1 with
        // {taskId:7, content:"changed"} gives {"type":1,"data":{"taskId":7,"content":"changed"}}.
        String msg = new JSONObject(true).fluentPut("type", type).fluentPut("data", body).toJSONString();
        // Going through toString accepts the id as an Integer or a numeric String; anything
        // non-numeric throws NumberFormatException.
        checkTaskChannelHolder.sendMsg(Integer.valueOf(taskId.toString()), msg);
    }

}
