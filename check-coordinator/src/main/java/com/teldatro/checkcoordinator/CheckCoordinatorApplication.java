/*
 * Builds and starts the Spring context, with Feign clients enabled, and then starts the Netty
 * WebSocket server.
 */
package com.teldatro.checkcoordinator;

import com.teldatro.checkcoordinator.nettyserver.NettyServer;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;

@SpringBootApplication
@EnableFeignClients
public class CheckCoordinatorApplication {

	public static void main(String[] args) {
		SpringApplication.run(CheckCoordinatorApplication.class, args);
		// This runs only after SpringApplication.run returns, so the Spring context exists before
		// any connection is accepted.
		new NettyServer().start();
	}

}
