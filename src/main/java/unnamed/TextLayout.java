/*
 * Lays out text for drawing: subclasses supply text width, line height and line drawing, and the
 * final methods here split text into lines that fit a pixel width, draw them and measure their
 * height. wrapText and wrapTextKeepBreaks share the same greedy breaking loop. They differ only in
 * that the second adds an empty entry after each line ended by a newline, which drawParagraphs
 * renders as a half gap.
 */
package unnamed;

import java.util.Vector;

public abstract class TextLayout {
  /**
   * Calculate the width of the specified text string.
   */
  public abstract int stringWidth(String text);

  /**
   * Calculate the height of one line.
   */
  public abstract int lineHeight();

  /**
   * Draw one line at the given coordinates.
   */
  public abstract void drawLine(GraphicsWrapper g, String line, int left, int bottom);

  /**
   * Draw one line at the given coordinates, positioned according to
   * the 'align' parameter.
   */
  public abstract void drawLineAligned(GraphicsWrapper g, String line, int horizCoord, int bottom, int align);

  /**
   * Only space and newline separate words; tabs and other whitespace count as word characters.
   */
  private static boolean isSpace(char c) {
    if (c == ' ' || c == '\n') {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Wrap text into lines that fit into the given width.
   */
  public final Vector wrapText(String text, int width) {
    int strW;
    int i = 0, first;
    boolean done;
    int off, len;
    Vector lines = new Vector();

    // Each pass emits one line starting at off; len marks where the emitted text ends and i ends
    // as the start of the next line.
    while (i < text.length()) {
      first = i;
      off = i;
      len = i;

      while (i < text.length() && !isSpace(text.charAt(i))) {
        i++;
      }

      // A first word wider than the line is cut by removing characters from its end until it fits.
      // With 10-pixel characters and width 30, "abcdef" loses f, e and d (60 to 50, 40, then 30),
      // so the line is "abc" and the next line begins at "def".
      if ((strW = stringWidth(text.substring(first, i))) > width) {
        while ((strW -= stringWidth(String.valueOf(text.charAt(--i)))) > width) {
        }
        len = i;
      } else {
        done = false;

        // Otherwise words are added greedily. A run of spaces is skipped, and the line ends at the
        // end of the text, at a newline (which is consumed), or once the text so far no longer
        // fits.
        do {
          first = i;

          while (i < text.length() && text.charAt(i) == ' ') {
            i++;
          }

          if (i == text.length()) {
            len = first;
            done = true;
          } else {
            switch (text.charAt(i)) {
              case '\n' : {
                len = first;
                i++;
                done = true;

                break;
              }

              default : {
                if (stringWidth(text.substring(off, i)) > width) {
                  len = first;
                  done = true;
                }

                break;
              }
            }
          }

          if (!done) {
            first = i;

            do {
              i++;
            } while (i < text.length() && !isSpace(text.charAt(i)));

            // If the next word would overflow, the line ends where that word starts and i is
            // rewound there, so that word opens the next line.
            if (stringWidth(text.substring(off, i)) > width) {
              len = first;
              i = first;
              done = true;
            }
          }
        } while (!done);
      }

      lines.addElement(text.substring(off, len));
    }

    return lines;
  }

  /**
   * Wrap text and keep '\n' as empty string. 
   */
  public final Vector wrapTextKeepBreaks(String text, int width) {
    int strW;
    int i = 0, first;
    boolean done, keepBreak;
    int off, len;
    Vector lines = new Vector();

    while (i < text.length()) {
      keepBreak = false;
      first = i;
      off = i;
      len = i;

      while (i < text.length() && !isSpace(text.charAt(i))) {
        i++;
      }

      if ((strW = stringWidth(text.substring(first, i))) > width) {
        // If a single word is longer than width, then just break it somewhere
        while ((strW -= stringWidth(String.valueOf(text.charAt(--i)))) > width) {
        }
        len = i;
      } else {
        done = false;

        do {
          first = i;

          while (i < text.length() && text.charAt(i) == ' ') {
            i++;
          }

          if (i == text.length()) {
            len = first;
            done = true;
          } else {
            switch (text.charAt(i)) {
              case '\n' : {
                len = first;
                i++;
                done = true;
                keepBreak = true;

                break;
              }

              default : {
                if (stringWidth(text.substring(off, i)) > width) {
                  len = first;
                  done = true;
                }

                break;
              }
            }
          }

          if (!done) {
            first = i;

            do {
              i++;
            } while (i < text.length() && !isSpace(text.charAt(i)));

            if (stringWidth(text.substring(off, i)) > width) {
              len = first;
              i = first;
              done = true;
            }
          }
        } while (!done);
      }

      lines.addElement(text.substring(off, len));

      // Added after the line, so "a\nb" yields "a", "", "b".
      if (keepBreak) {
        lines.addElement(new String(""));
      }
    }

    return lines;
  }

  public final int drawLines(GraphicsWrapper g, Vector lines, int leftX, int bottomY, int gap) {
    int xpos = leftX, ypos = bottomY;
    String line = null;

    for (int i = 0; i < lines.size(); i++) {
      line = (String) lines.elementAt(i);
      drawLine(g, line, xpos, ypos);
      ypos += gap;
    }

    // Equals (n - 1) * gap + lineHeight: three lines with lineHeight 12 and gap 15 give 36 + 2 * 3
    // = 42.
    return lines.size() * lineHeight() + (lines.size() - 1) * (gap - lineHeight());
  }

  public final void drawParagraphs(GraphicsWrapper g, Vector paragraphs, int horizCoord, int bottomY, int gapY, int align) {
    int ypos = bottomY;
    int xpos = horizCoord;
    String line = null;

    for (int i = 0; i < paragraphs.size(); i++) {
      line = (String) paragraphs.elementAt(i);

      // Empty entries advance by gapY / 2 with integer division, so a gap of 15 moves by 7.
      if ("".equals(line)) {
        ypos += gapY / 2;
      } else {
        drawLineAligned(g, line, xpos, ypos, align);
        ypos += gapY;
      }
    }
  }

  public final int measureHeight(Vector lines, int gap) {
    return lines.size() * lineHeight() + (lines.size() - 1) * (gap - lineHeight());
  }
}
