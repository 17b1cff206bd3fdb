/*
 * Draws text from a bitmap font resource. The resource holds a flag, a UTF string of the supported
 * characters, one width byte per character, and then an image strip with all glyphs side by side.
 * Each glyph is drawn by clipping to its slice and drawing the whole strip shifted left by the
 * glyph's offset. Width and height queries reload the font if the image is missing.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont extends TextLayout {
	private String resourcePath;
	private Image fontImage;
	private byte[] glyphWidths;
	private short[] glyphOffsets;
	private String charset;
	private int imageHeight;
	private int extraCharIndex;

	static {
		new Hashtable();
	}

	public static char marker = '\001';

	public BitmapFont(String fileName) {
		this.resourcePath = fileName;
		loadFont();
	}

	private void loadFont() {
		InputStream in = null;
		try	{
			in = getClass().getResourceAsStream(this.resourcePath);
			if (in == null) {
				System.out.println(new StringBuffer().append("Unable to load bitmap-font [").append(this.resourcePath).append("]").toString());
				return;
			}
			DataInputStream din = new DataInputStream(in);
			
			din.readBoolean();
			String s = din.readUTF();
			// The appended marker takes the last array slot, which keeps width 0, so it is never
			// drawn and adds nothing to stringWidth.
			charset = s + marker;
			extraCharIndex = s.indexOf('\u0129');
			int characterCount = s.length();
			glyphWidths = new byte[characterCount + 1];
			glyphOffsets = new short[characterCount + 1];
			short pixCount = 0;
			for (int i = 0; i < characterCount; i++) {
				byte glyphWidth = din.readByte();
				glyphWidths[i] = glyphWidth;
				// the stored width includes one pixel of spacing
				glyphWidths[i]--;
				// Offsets add up the raw widths, spacing included, e.g. widths 5 and 4 give
				// offsets 0 and 5 and stored widths 4 and 3.
				glyphOffsets[i] = pixCount;
				pixCount += glyphWidth;
			}
			glyphOffsets[characterCount] = pixCount;

			fontImage = Image.createImage(in);
			imageHeight = fontImage.getHeight();
			// Cleared only on success, so a failed load keeps the path and can be retried.
			this.resourcePath = null;
		} catch (IOException e) {
			System.out.println(new StringBuffer().append("Unable to load bitmap-font [").append(this.resourcePath).append("]").append(e).toString());
		} finally {
			if (in != null)
				try	{
					in.close();
				} catch (IOException e) {
					System.out.println(new StringBuffer().append("Unable to close bitmap-font stream").append(e).toString());
					
				}
		}
		
	}

	public final void drawLine(GraphicsWrapper g, String line, int x, int pixRow) {
		drawLineAligned(g, line, x, pixRow, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Anchor bits follow the MIDP Graphics constants: HCENTER (1) and RIGHT (8) shift x by half or
	 * all of the text width, BOTTOM (32) and VCENTER (2) shift y by all or half of the line
	 * height.
	 */
	public final void drawLineAligned(GraphicsWrapper g, String s, int x, int y, int anchor) {
		int clipX = g.clipX();
		int clipY = g.clipY();
		int clipWidth = g.clipWidth();
		int clipHeight = g.clipHeight();
		int clipEndX = clipX + clipWidth;
		int startX = x;

		if ((anchor & 0x1) > 0) {
			x = startX - stringWidth(s) / 2;
		} else if ((anchor & 0x8) > 0) {
			x = startX - stringWidth(s);
		}

		if ((anchor & 0x20) > 0) {
			y -= lineHeight();
		} else if ((anchor & 0x2) > 0) {
			y -= lineHeight() / 2;
		}


		for (int i = 0; i < s.length(); i++) {
			int index = charset.indexOf(s.charAt(i));
			if (index != -1) {
				byte width = glyphWidths[index];
				// A raw width of 0 is stored as -1 and skipped, as is the marker's 0.
				if ((width != 0) && (width >= 0)) {
					// A glyph starting at or past the clip's right edge is skipped without
					// advancing x.
					if (x < clipEndX) {
						int w = 1;
						if (index == extraCharIndex) {
							w = 2;
						}
						// The clip starts one pixel left of the glyph, and one pixel wider again
						// for the character U+0129. The caller's clip is put back after every
						// glyph.
						g.setClipRect(x - 1, y, width + w, imageHeight);
						g.drawImage(fontImage, x - glyphOffsets[index], y, Graphics.TOP | Graphics.LEFT);
						x += width;

						g.setClip(clipX, clipY, clipWidth, clipHeight);
					}
				}
			}
		}
	
	}

	public final int lineHeight() {
		if (fontImage == null) {
			loadFont();
			if (fontImage == null) {
				return -1;
			}
		}
		return imageHeight;
	}

	/**
	 * Characters missing from the charset add nothing. Returns -1 when the font image cannot be
	 * loaded.
	 */
	public final int stringWidth(String line) {
		if (fontImage == null) {
			loadFont();
			if (fontImage == null) {
				return -1;
			}
		}
		int textWidth = 0;
		for (int i = 0; i < line.length(); i++) {
			int index = charset.indexOf(line.charAt(i));
			if (index != -1) {
				textWidth += glyphWidths[index];
			}
		}
		return textWidth;

	}
}
