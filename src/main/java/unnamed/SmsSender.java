/*
 * Sends one text message through the Wireless Messaging API; any failure is thrown to the caller.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender {

    /**
     * A port above 0 sends to that port of the number.
     */
    public static void sendSms(String number, String text, int port) throws IOException {
        MessageConnection connection = (MessageConnection) Connector.open("sms://" + number + (port > 0 ? ":" + port : ""));
        try {
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(text);
            connection.send(message);
        } finally {
            connection.close();
        }
    }
}
