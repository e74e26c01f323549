/*
 * Keeps, for each task id, the set of contexts that joined that task, so that a message can be
 * sent to every one of them. HttpRequestHandler adds a context after parsing the taskId attribute
 * and removes it when the channel goes inactive. Contexts without a taskId are ignored by both add
 * and remove. add and remove are synchronized so that creating and pruning a task's set cannot
 * interleave, while sendMsg reads without a lock.
 */
package com.teldatro.checkcoordinator.nettyserver;

import com.teldatro.checkcoordinator.common.ClientKey;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.util.Attribute;
import io.netty.util.AttributeKey;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class CheckTaskChannelHolder {

    private static final Logger log = LoggerFactory.getLogger(CheckTaskChannelHolder.class);

    /**
     * Copy-on-write sets let sendMsg iterate over a snapshot while add or remove change the set.
     */
    private final ConcurrentHashMap<Integer, CopyOnWriteArraySet<ChannelHandlerContext>> taskChannelMap = new ConcurrentHashMap<>();

    public void sendMsg(Integer taskId, String msg) {
        CopyOnWriteArraySet<ChannelHandlerContext> channelHandlerContexts = taskChannelMap.get(taskId);
        if (channelHandlerContexts != null) {
            // A new frame is built for each context, because a written frame is reference-counted
            // and released after the write.
            channelHandlerContexts.forEach(channelHandlerContext -> {
                try {
                    channelHandlerContext.writeAndFlush(new TextWebSocketFrame(msg));
                } catch (Exception e) {
                    // Netty usually reports write failures on the returned future, not by
                    // throwing. This catch only sees exceptions raised while the write is being
                    // issued.
                    log.error("发送失败", e);
                }
            });
        }
    }

    public synchronized void add(ChannelHandlerContext ctx) {
        Attribute<Object> attr = ctx.channel().attr(AttributeKey.valueOf(ClientKey.taskId));
        Integer taskId = (Integer) attr.get();
        if (taskId == null) {
            return;
        }
        CopyOnWriteArraySet<ChannelHandlerContext> channelHandlerContexts = taskChannelMap.get(taskId);
        // This check-then-put relies on add and remove holding the same object lock.
        if (channelHandlerContexts == null) {
            channelHandlerContexts = new CopyOnWriteArraySet<>();
            taskChannelMap.put(taskId, channelHandlerContexts);
        }
        channelHandlerContexts.add(ctx);
    }

    public synchronized void remove(ChannelHandlerContext context) {
        Attribute<Object> attr = context.channel().attr(AttributeKey.valueOf(ClientKey.taskId));
        Integer taskId = (Integer) attr.get();
        if (taskId == null) {
            return;
        }
        CopyOnWriteArraySet<ChannelHandlerContext> list = taskChannelMap.get(taskId);
        if (list == null) {
            return;
        }
        list.remove(context);
        // Empty sets are dropped, so the map keeps only tasks that have at least one connection.
        if (list.isEmpty()) {
            taskChannelMap.remove(taskId);
        }
    }

}
