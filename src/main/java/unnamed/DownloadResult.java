/*
 * One message of the service calls, request or reply: the called class and method, the
 * parameters as text keys and values, and for a reply the result lines (items) and the
 * [key, text] pairs of a list (data). On the wire it is a 4-byte length followed by that many
 * bytes: the class and method names, the parameter count and pairs, then items and data, each a
 * list whose entries are a text ('S') or a nested list ('V'); a missing list has count -1.
 * readFrom reports its progress to owner with code 2.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class DownloadResult extends Hashtable {
    public String className = "";
    public String methodName = "";
    public Vector items;
    public Vector data;
    public DownloadPopup owner;
    /**
     * Bytes moved by the last writeTo or readFrom.
     */
    public int size;

    public void setClassName(String className) {
        this.className = className;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String get(String key) {
        return (String) super.get(key);
    }

    public String getString(String key) {
        return get(key);
    }

    public Vector getItems() {
        return items;
    }

    public Vector getData() {
        return data;
    }

    public void writeTo(OutputStream out) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream body = new DataOutputStream(buffer);
        body.writeUTF(className);
        body.writeUTF(methodName);
        body.writeInt(size());
        Enumeration keys = keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            body.writeUTF(key.toString());
            body.writeUTF(super.get(key).toString());
        }
        writeList(body, items);
        writeList(body, data);
        DataOutputStream message = new DataOutputStream(out);
        message.writeInt(buffer.size());
        buffer.writeTo(message);
        message.flush();
        size = buffer.size() + 4;
    }

    public void readFrom(InputStream in) throws IOException {
        DataInputStream message = new DataInputStream(in);
        int length = message.readInt();
        byte[] bytes = new byte[length];
        int read = 0;
        while (read < length) {
            int count = message.read(bytes, read, Math.min(512, length - read));
            if (count < 0) {
                throw new EOFException();
            }
            read += count;
            if (owner != null) {
                owner.onDownloadProgress(2, length, read);
            }
        }
        size = length + 4;
        DataInputStream body = new DataInputStream(new ByteArrayInputStream(bytes));
        className = body.readUTF();
        methodName = body.readUTF();
        for (int count = body.readInt(); count > 0; count--) {
            put(body.readUTF(), body.readUTF());
        }
        items = readList(body);
        data = readList(body);
    }

    private static void writeList(DataOutputStream out, Vector list) throws IOException {
        if (list == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(list.size());
        for (int i = 0; i < list.size(); i++) {
            Object entry = list.elementAt(i);
            if (entry instanceof Vector) {
                out.writeByte('V');
                writeList(out, (Vector) entry);
            } else {
                out.writeByte('S');
                out.writeUTF(entry.toString());
            }
        }
    }

    private static Vector readList(DataInputStream in) throws IOException {
        int count = in.readInt();
        if (count < 0) {
            return null;
        }
        Vector list = new Vector();
        for (int i = 0; i < count; i++) {
            list.addElement(in.readByte() == 'V' ? readList(in) : in.readUTF());
        }
        return list;
    }
}
