/*
 * Describes one frame of a SpriteSheet by origin offset and size, and reports where that frame
 * lands under a transform whose bit 4 swaps axes, bit 2 mirrors x and bit 1 mirrors y. Drawing and
 * hit regions go to the owning sheet along with the frame index.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class FrameSprite extends Drawable {
   private final SpriteSheet owner;
   private final short index;
   public final short originX;
   public final short originY;
   public final short width;
   public final short height;

   /**
    * bounds supplies originX, originY, width and height in that order, each narrowed to a short.
    */
   FrameSprite(SpriteSheet owner, int index, int[] bounds) {
      this.owner = owner;
      this.index = (short)index;
      this.originX = (short)bounds[0];
      this.originY = (short)bounds[1];
      this.width = (short)bounds[2];
      this.height = (short)bounds[3];
   }

   public int getTransformedX(final int transform) {
      if ((transform & 0x4) != 0x0) {
         // Transposed, x comes from the y fields: originY -10, height 20 and transform 5 give
         // -(-10 + 20) = -10.
         return ((transform & 0x1) != 0x0) ? (-(this.originY + this.height)) : this.originY;
      }
      return ((transform & 0x2) != 0x0) ? (-(this.originX + this.width)) : this.originX;
   }

   public int getTransformedY(final int transform) {
      if ((transform & 0x4) != 0x0) {
         return ((transform & 0x2) != 0x0) ? (-(this.originX + this.width)) : this.originX;
      }
      return ((transform & 0x1) != 0x0) ? (-(this.originY + this.height)) : this.originY;
   }

   public int getTransformedWidth(final int transform) {
      return ((transform & 0x4) != 0x0) ? this.height : this.width;
   }

   public int getTransformedHeight(final int transform) {
      return ((transform & 0x4) != 0x0) ? this.width : this.height;
   }

   public void draw(final Graphics g, final int x, final int y, final int transform) {
      this.owner.paint(g, this.index, x, y, transform);
   }

   public int fillHitBox(final int transform, final int[] out, final int kind) {
      return this.owner.collectRegions(this.index, transform, out, kind);
   }

   public int getKind() {
      return 1;
   }
}
