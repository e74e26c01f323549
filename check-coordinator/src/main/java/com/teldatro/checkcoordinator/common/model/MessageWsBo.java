/*
 * Serializable carrier for a list of messages, a single clients string and a message type. It has
 * plain accessors and does no validation.
 */
package com.teldatro.checkcoordinator.common.model;

import java.io.Serializable;
import java.util.List;

public class MessageWsBo implements Serializable {

    /**
     * The setter stores the given list itself, so the caller and this object share one list.
     */
    private List<MessagesEx> msgs;

    private String clients;

    private String messageType;

    public List<MessagesEx> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<MessagesEx> msgs) {
        this.msgs = msgs;
    }

    public String getClients() {
        return clients;
    }

    public void setClients(String clients) {
        this.clients = clients;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
