/*
 * Builds a tree of named string values from a binary resource. Each record holds three
 * length-prefixed chunks: a name, a value, and a block of nested records. parseStream reads
 * records recursively and can follow a dotted path so that only one subtree is kept, while
 * maxLevel limits how deep the nested blocks are read. findNode and getValue then look up nodes by
 * dotted keys.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

public final class DataNode {
	public String name;
	public String value;
	public Vector children;

	/**
	 * Charset used to turn name and value chunks into strings.
	 */
	public static String ENCODING = "UTF-8";

	public DataNode() {
	}

	/**
	 * Resolves dotted keys one segment at a time, for example "a.b" finds child a and then its
	 * child b; each segment is trimmed, the first child with a matching name wins, and "a."
	 * returns a itself.
	 */
	public final DataNode findNode(String key) {
		int p = key.indexOf(".");
		if (p < 0) {
			key = key.trim();
			if (children != null) {
				for (int i = 0; i < children.size(); i++) {
					DataNode child = (DataNode) children.elementAt(i);
					if (child.name.equals(key)) {
						return child;
					}
				}
			}
			return null;
		} else {
			String key1 = key.substring(0, p).trim();
			String key2 = key.substring(p + 1, key.length()).trim();
			DataNode node = findNode(key1);
			if (node == null) {
				return null;
			}
			if (key2.length() > 0) {
				return node.findNode(key2);
			}
			return node;
		}
	}

	/**
	 * Never returns null: a null key, a missing node and a node without a value all give "".
	 */
	public final String getValue(String key) {
		if (key == null) {
			return "";
		}
		DataNode node = findNode(key);
		if (node == null) {
			return "";
		}
		return node.getTextOrEmpty();
	}

	public final Vector getChildren() {
		if (children != null) {
			return children;
		}
		// With no children a new empty Vector is returned, so anything added to it is not kept by
		// the node.
		return new Vector();
	}

	private String getTextOrEmpty() {
		if (value != null) {
			return value;
		} else {
			return "";
		}
	}

	public final void load(String path, String position, int maxLevel)
			throws Exception {
		InputStream in = null;
		try {
			in = getClass().getResourceAsStream(path);
			// position is a dotted path to the subtree to keep; the stream is closed in the
			// finally block even when parsing fails.
			parseStream(in, position, this, maxLevel);
		} finally {
			closeQuietly(in);
		}
	}

	private static void closeQuietly(InputStream in) {
		try {
			if (in != null) {
				in.close();
			}
		} catch (Exception ignore) {
		}
	}

	private static byte[] readBytes(InputStream in, int length) throws Exception {
		int i;
		int n = 0;
		byte r[] = new byte[length];
		// read may return fewer bytes than asked, so the loop continues until length bytes are in;
		// if the stream ends first, null is returned.
		for (i = length; i > 0 && (n = in.read(r, length - i, i)) >= 0; i -= n)
			;

		if (n < 0) {
			return null;
		}
		return r;
	}

	// lengths up to 250 fit in one byte; above that the byte gives the count of big-endian length bytes that follow
	private static int readLength(InputStream in) throws Exception {
		int l = in.read();
		// read returns -1 at the end of the stream, which passes this test, so callers treat a
		// negative length as the end. A first byte of 252 means two more bytes follow, so 0x01
		// 0x2C gives 300.
		if (l <= 250) {
			return l;
		}

		byte b[] = readBytes(in, l - 250);
		l = 0;
		for (int i = 0; i < b.length; i++) {
			l = (l << 8) | (b[i] & 0xFF);	
		}
		return l;
	}

	private static byte[] readChunk(InputStream in) throws Exception {
		int l = readLength(in);
		if (l < 0) {
			return null;
		}
		if (l == 0) {
			return new byte[] {};
		}
		return readBytes(in, l);
	}

	private static boolean skipChunk(InputStream in) throws Exception {
		int l = readLength(in);

		if (l < 0) {
			return false;
		}
		if (l == 0) {
			return true;
		}
		// The chunk is read through, since skip may move fewer bytes than asked; false when the
		// stream ends first.
		return readBytes(in, l) != null;
	}

	private static void parseStream(InputStream in, String path,
			DataNode parentNode, int maxLevel) throws Exception {

		String curName = null, sText;
		// Takes one segment of the path per level; curName stays null once the path is used up.
		if (path != null && !path.equals("")) {
			int p = path.indexOf(".");
			if (p < 0) {
				curName = path.trim();
				path = null;
			} else {
				curName = path.substring(0, p).trim();
				path = path.substring(p + 1, path.length()).trim();
			}
		}

		for (;;) {
			byte nameData[] = readChunk(in);
			if (nameData == null) {
				break;
			}
			sText = new String(nameData, ENCODING);

			DataNode node = null;
			if (curName != null) {
				// A record with another name is dropped along with its value and nested block.
				if (!curName.equals(sText)) {
					skipChunk(in);
					skipChunk(in);
					continue;
				}
				// On the last path segment the record's name and value go into parentNode itself;
				// on earlier segments the value is skipped and only the nested block is followed.
				if (path == null) {
					byte valueData[] = readChunk(in);
					if (valueData == null) {
						break;
					}
					parentNode.name = sText;
					if (valueData.length > 0) {
						parentNode.value = new String(valueData, ENCODING);
					}
				} else {
					skipChunk(in);
				}
				node = parentNode;
			} else {
				byte valueData[] = readChunk(in);
				if (valueData == null) {
					break;
				}
				// With no path left, each record becomes a new child of parentNode.
				node = new DataNode();
				node.name = sText;
				if (valueData.length > 0) {
					node.value = new String(valueData, ENCODING);
				}

				if (parentNode.children == null) {
					parentNode.children = new Vector();
				}
				parentNode.children.addElement(node);
			}

			if (maxLevel > 0) {
				byte childData[] = readChunk(in);
				if (childData == null) {
					break;
				}
				if (childData.length > 0) {
					ByteArrayInputStream bin = new ByteArrayInputStream(
							childData);
					// Levels spent following the path do not count against maxLevel. With "a.b"
					// and maxLevel 1, b's children are loaded and their nested blocks are skipped.
					parseStream(bin, path, node, (path == null ? maxLevel - 1
							: maxLevel));
				}
			} else {
				skipChunk(in);
			}
		}
	}
}
