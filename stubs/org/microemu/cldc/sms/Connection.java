/*
 * Stand-in for the phone's SMS service. MicroEmulator opens "sms://<number>" through the class
 * org.microemu.cldc.<protocol>.Connection, and this one comes before the no-op class of the
 * JSR-120 jar on the classpath. An ordinary message is delivered by printing it and appending
 * "<number><TAB><text>" to the file named by the system property sms.outbox, when it is set.
 * Being no carrier, it bills nothing: a message to a service short code (four or five digits) is
 * refused with an IOException.
 */
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;
import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
    private String number;

    public javax.microedition.io.Connection open(String name) {
        Connection connection = new Connection();
        String address = name.substring(name.indexOf("//") + 2);
        connection.number = address.contains(":") ? address.substring(0, address.indexOf(':')) : address;
        return connection;
    }

    public Message newMessage(String type) {
        return newMessage(type, "sms://" + number);
    }

    public Message newMessage(String type, String address) {
        Text message = new Text();
        message.setAddress(address);
        return message;
    }

    public int numberOfSegments(Message message) {
        return 1;
    }

    public Message receive() throws IOException {
        throw new IOException("the stand-in receives no messages");
    }

    public void send(Message message) throws IOException {
        if (number.matches("\\d{4,5}")) {
            throw new IOException("message to service short code " + number + " refused: no billing here");
        }
        String line = number + "\t" + ((TextMessage) message).getPayloadText() + "\n";
        System.out.print("SMS stand-in delivers: " + line);
        String outbox = System.getProperty("sms.outbox");
        if (outbox != null) {
            try (OutputStream out = new FileOutputStream(outbox, true)) {
                out.write(line.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    public void setMessageListener(MessageListener listener) {
    }

    public void close() {
    }

    private static final class Text implements TextMessage {
        private String address;
        private String text;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return null;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
