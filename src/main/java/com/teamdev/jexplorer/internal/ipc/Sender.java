/*
 * Sends messages one way with send, or posts one and receives a message of the request's type.
 */
package com.teamdev.jexplorer.internal.ipc;

import com.teamdev.jexplorer.internal.ipc.message.Message;

public interface Sender {

    void send(Message message);

    <T extends Message> T post(T request);

}
