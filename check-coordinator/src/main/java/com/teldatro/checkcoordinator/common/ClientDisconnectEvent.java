/*
 * Holds one Netty channel context, set through the Lombok-generated constructor.
 */
package com.teldatro.checkcoordinator.common;

import io.netty.channel.ChannelHandlerContext;

import lombok.Data;

@Data
public class ClientDisconnectEvent {

    private final ChannelHandlerContext ctx;
}
