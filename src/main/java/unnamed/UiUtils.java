/*
 * Small UI helpers for shortening a string to a width with an ellipsis, sending an SMS on a
 * background thread and showing the outcome as a popup, opening a link through the platform, and
 * queuing the tokens of a query.
 */
package unnamed;

public final class UiUtils {
  public static String truncate(String text, int maxWidth, TextLayout layout) {
    String result = text;
    int ellipsisW = layout.stringWidth("...");
    // Reserves room for Assets.iconF.h plus Assets.iconF.y and the ellipsis width, so text that
    // fits is returned without an ellipsis.
    maxWidth -= (Assets.iconF.h + Assets.iconF.y + ellipsisW);
    int textW;

    if ((textW = layout.stringWidth(result)) < maxWidth) {
      return result;
    }

    // Drops six characters per step until the width fits or nothing is left, then appends the
    // ellipsis.
    while (textW > maxWidth && result.length() > 0) {
      result = result.substring(0, Math.max(0, result.length() - 6));
      textW = layout.stringWidth(result);
    }

    result = result + "...";
    return result;
  }

  /**
   * Send the message in background (using a separate thread).
   */
  public static void shareInBackground(final String smsContent, final String number, final Screen screen, final String okText) {
    new Thread() {
      private final String smsNumber = number;
      private final String smsBody = smsContent;
      private final String okMessage = okText;
      private final Screen parentScreen = screen;

      // Runs off the caller's thread; the success or error item is stored in the screen's popup
      // field once sending ends.
      public void run() {
        MenuItem2 answer = null;

        try {
          SmsSender.sendSms(smsNumber, smsBody, -1);
          answer = GameScreen.createMenuItemWithStyle(okMessage, parentScreen, "", "", Strings.get("COMMON_CLOSE"), "success", 3);
        } catch (Exception e) {
          answer = GameScreen.createMenuItemWithStyle(Strings.get("SHARE_FAIL"), parentScreen, "", "", Strings.get("COMMON_CLOSE"), "error", 2);
        }

        parentScreen.popup = answer;
      }
    }.start();
  }

  public static void openLink(final String link) {
    System.out.println("GO TO LINK " + link);

    // Failures are printed and not passed to the caller.
    try {
      AppThread.instance.midlet.platformRequest(link);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Split the query and put each piece at the end of the pending list.
   */
  public static void addTokens(final String query) {
    if ("".equals(query)) {
      return;
    }

    final Tokenizer tokenizer = new Tokenizer(query);

    while (tokenizer.hasMoreTokens()) {
      AppConfig.pendingQueue.addElement(tokenizer.nextToken());
    }
  }
}
