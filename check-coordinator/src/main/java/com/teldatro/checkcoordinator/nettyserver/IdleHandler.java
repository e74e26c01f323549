/*
 * Channel handler that closes the connection on any IdleStateEvent, whichever idle kind fired, and
 * passes every other user event down the pipeline.
 */
package com.teldatro.checkcoordinator.nettyserver;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleStateEvent;

public class IdleHandler extends ChannelInboundHandlerAdapter {

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof IdleStateEvent) {
            ctx.channel().close();
            return;
        }
        // Non-idle events must still reach later handlers, so they are forwarded.
        super.userEventTriggered(ctx, evt);
    }

}
