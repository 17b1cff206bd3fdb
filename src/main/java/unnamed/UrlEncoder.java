/*
 * Percent-encodes a string for a URL query. Letters, digits and . - * _ pass through and spaces
 * become +. Every other character is escaped byte by byte from its writeUTF encoding.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class UrlEncoder {
	
	public static String encode(String str) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		DataOutputStream outputData = new DataOutputStream(output);
		StringBuffer sb = new StringBuffer();
		// writeUTF throws UTFDataFormatException when the encoded form would exceed 65535 bytes.
		outputData.writeUTF(str);
		ByteArrayInputStream input = new ByteArrayInputStream(output.toByteArray());
		// skip the two-byte length prefix written by writeUTF
		input.read();
		input.read();
		int n = 0;
		if((n = input.read()) >= 0) {
			do {
				if(((n < 97 || n > 122) && ((n < 65 || n > 90) && ((n < 48 || n > 57) && n != 46 && n != 45 && n != 42 && n != 95))) == false) {
					sb.append((char) n);
				} else if(n == 32) {
					sb.append('+');
				} else {
					// writeUTF emits at most three bytes per char, so the lead byte decides how
					// many escapes follow; é is written as C3 A9 and so becomes %c3%a9.
					if(n < 128) {
						appendEscaped(n, sb);
					} else if(n < 224) {
						appendEscaped(n, sb);
						appendEscaped(input.read(), sb);
					} else if(n < 240) {
						appendEscaped(n, sb);
						appendEscaped(input.read(), sb);
						appendEscaped(input.read(), sb);
					}
				}
				n = input.read();
			}
			while (n >= 0);
		}
		return sb.toString();
	}
	
	private static void appendEscaped(int n, StringBuffer stringBuffer) {
		stringBuffer.append('%');
		// Pads to two lowercase hex digits, so 10 becomes %0a.
		if(n < 16) {
			stringBuffer.append('0');
		}
		stringBuffer.append(Integer.toHexString(n));
	}
}
