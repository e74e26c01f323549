package com.teldatro.example;

import com.teldatro.checkcoordinator.CheckCoordinateApi;
import com.teldatro.checkcoordinator.TaskMessage;

import java.util.List;

import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;

/**
 * Example of a calling service: broadcasts a message to a check task through CheckCoordinateApi.
 * Arguments: task id, content. The service "check-coordinator" is found on localhost:8080 through
 * simple discovery unless --spring.cloud.discovery.client.simple.instances.check-coordinator[0].uri=... says otherwise.
 */
@SpringBootApplication
@EnableFeignClients(clients = CheckCoordinateApi.class)
public class BroadcastExample {

    public static void main(String[] args) {
        new SpringApplicationBuilder(BroadcastExample.class).web(WebApplicationType.NONE)
                .properties("spring.cloud.discovery.client.simple.instances.check-coordinator[0].uri=http://localhost:8080")
                .run(args).close();
    }

    @Bean
    public ApplicationRunner broadcast(CheckCoordinateApi checkCoordinateApi) {
        return args -> {
            List<String> values = args.getNonOptionArgs();
            TaskMessage taskMessage = new TaskMessage();
            taskMessage.setTaskId(Integer.valueOf(values.get(0)));
            taskMessage.setContent(values.get(1));
            System.out.println("check-coordinator answered: " + checkCoordinateApi.broadcastTaskChange(taskMessage));
        };
    }
}
