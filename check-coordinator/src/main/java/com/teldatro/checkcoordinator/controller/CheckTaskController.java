/*
 * Exposes POST /task/broadcast. It hands the JSON body, bound as a raw Map, to
 * MessageService.sendTaskMsg and returns a success result.
 */
package com.teldatro.checkcoordinator.controller;

import com.teldatro.checkcoordinator.common.model.JsonResult;
import com.teldatro.checkcoordinator.service.MessageService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/task")
public class CheckTaskController {

    private static final Logger log = LoggerFactory.getLogger(CheckTaskController.class);

    @Autowired
    private MessageService messageService;

    @PostMapping("/broadcast")
    @ResponseBody
    public Object broadcast(@RequestBody Map body) {
        // The first argument is always the literal 1, whatever the body contains. Any exception
        // from sendTaskMsg propagates instead of producing the success result.
        messageService.sendTaskMsg(1, body);
        // Success is returned as soon as sendTaskMsg returns.
        return JsonResult.success();
    }

}
