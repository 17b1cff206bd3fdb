/*
 * Paints a single-line list row with an optional divider fill, a new badge and a bottom rule.
 * onEnter must run before use to size the row and detect overflow. While focused, an overflowing
 * title scrolls back and forth, driven by update.
 */
package unnamed;

public final class TextRow extends RowBase {
   private boolean overflows;
   public String title;
   public TextLayout titleFont;
   public TextLayout labelFont;
   public String tag2;
   private int stateIndex;
   private int textWidth;
   public boolean hasSubtitle;
   public boolean hasDivider;
   private int scrollX;
   private int scrollDirection;
   private boolean scrolling;
   public boolean hasIcon;
   public boolean scrollLocked;
   public int pauseTicks;

   public TextRow(String text, String tag) {
      this.titleFont = GameScreen.getDefaultFont();
      this.labelFont = GameScreen.getDefaultFont();
      this.stateIndex = 0;
      this.overflows = false;
      this.scrollX = 0;
      this.scrollDirection = -1;
      this.scrolling = false;
      this.hasSubtitle = false;
      this.hasDivider = false;
      this.scrollLocked = false;
      this.tag2 = tag;
      this.title = text;
   }

   public final void onEnter() {
      // The base height is one line plus two margins. A second line and one more margin are added
      // when stateIndex is non-zero or hasSubtitle is set.
      this.height = this.labelFont.lineHeight() + Assets.margin * 2;
      if (this.stateIndex != 0 || this.hasSubtitle) {
         this.height = this.height + this.labelFont.lineHeight() + Assets.margin;
      }

      this.textWidth = this.labelFont.stringWidth(this.title);
      // The text overflows when it is wider than the screen minus the left and right insets of
      // Assets.iconF.h each.
      if (this.textWidth > GameScreen.screenWidth - Assets.iconF.h * 2) {
         this.overflows = true;
      }

   }

   public final void paint(GraphicsWrapper g, boolean hasFocus) {
      if(this.hasDivider){ //draw divider
    	  g.setColor(0xDAE6EF);
    	  g.fillRect(0,this.y,GameScreen.screenWidth,this.height);
      }
      if (hasFocus) {
         this.drawFrame(g, 0);
         g.setColor(0);
         // Only the focused row applies scrollX, so unfocused rows always draw the title at the
         // fixed inset.
         this.titleFont.drawLineAligned(g, this.title, this.scrollX + Assets.iconF.h, this.y + Assets.iconF.x, 0);
      } else {
         g.setColor(0);
         this.titleFont.drawLineAligned(g, this.title, Assets.iconF.h, this.y + Assets.iconF.x, 0);
      }

      if (this.hasIcon) {
         // The badge is centred vertically in a 23-pixel band and placed 10 pixels from the right
         // edge.
         g.drawImage(Assets.newBadge, GameScreen.screenWidth - Assets.newBadge.getWidth() - 10, this.y + (23 - Assets.newBadge.getHeight()) / 2, 0);
      }
      g.setColor(0xc0c0c0);
      g.drawLine(0, this.y + this.height, GameScreen.screenWidth, this.y + this.height);
   }

   public final void update(int ticks) {
      if (this.overflows && !this.scrollLocked) {
         if (this.scrolling) {
            // The title moves 3 pixels per call, starting leftward, and reverses and pauses when
            // either end comes into view. With a screen of 240, an inset of 4 and text 300 wide,
            // it turns at scrollX -69, when the right edge reaches 239, and again at 6.
            this.scrollX += this.scrollDirection * 3;
            int right = this.scrollX + this.textWidth + Assets.iconF.h * 2;
            if (right < GameScreen.screenWidth || this.scrollX > Assets.iconF.h) {
               this.scrollDirection *= -1;
               this.scrolling = false;
               this.pauseTicks = 0;
            }
         } else {
            // While paused, ticks accumulate until they pass 500, and then scrolling resumes.
            this.pauseTicks += ticks;
            if (this.pauseTicks > 500) {
               this.scrolling = true;
            }
         }
      }

   }

   public final void focus() {
	   
   }

   public final void unfocus() {
      // Losing focus returns the title to its start, and the next focus waits the full pause
      // again.
      this.resetScroll();
   }

   public final void onLeave() {
	   
   }

   private void resetScroll() {
      this.scrolling = false;
      this.pauseTicks = 0;
      this.scrollLocked = false;
      this.scrollX = 0;
      this.scrollDirection = -1;
   }
}
