/*
 * Decides whether two cells of a boolean grid, where true cells block, can be joined by a route of
 * at most three straight legs, and records the route's corners. setEndpoints must run first. It
 * orders the two points and computes their deltas and the free spans toward each grid edge, and
 * those fields decide which checks isPathClear runs. isPathClear tries a straight line or one
 * corner, then the two-corner shapes in a fixed order, and stops at the first that works. All
 * checks share the cursor and counter fields, so each one resets them before walking.
 */
package unnamed;

// Cells that are true in the grid block a path. resultKind: 0 = straight line,
// 1 = one corner, 2 = two corners (firstCornerX/firstCornerY and secondCornerX/secondCornerY
// are the corners).
public class GridLineCheck {
   /**
    * Start and end as {x, y}. setEndpoints stores them so that start comes first in row-major
    * order, so start is never below end and every vertical leg can walk downward with ++curY.
    */
   private int[] startPos = new int[2];
   private int[] endPos = new int[2];
   private int width;
   private int height;
   /**
    * 1 when both points share a row or a column, else 0. diagonalFlag is set alongside it, so
    * exactly one of the two is positive after setEndpoints.
    */
   private int axisAligned;
   private int diagonalFlag;
   /**
    * Count of columns strictly between the points that checkWideSlope can try, |deltaX| - 1. It is
    * zero unless the points differ by at least two columns and one row; for (0,0) to (3,2) it is
    * 2, and slopeSpanY is 1.
    */
   private int slopeSpanX;
   private int slopeSpanY;
   /**
    * Free columns left of both points (min x) and right of both (width - 1 - max x), both zero
    * when the points share a row.
    */
   private int leftSpan;
   private int rightSpan;
   /**
    * Rows above start (startY) and below end (height - 1 - endY), both zero when the points share
    * a column.
    */
   private int upSpan;
   private int downSpan;
   /**
    * End minus start; deltaY is never negative after setEndpoints, while deltaX can be.
    */
   private int deltaX;
   private int deltaY;
   /**
    * Steps still to take on the current leg; a leg is complete only when its counter has reached
    * zero, which is what every check tests to decide success.
    */
   private int remainingX;
   private int remainingY;
   /**
    * Counters for the last leg of a two-corner route, kept apart from remainingX/remainingY
    * because those still hold the earlier legs' results when success is tested.
    */
   private int auxRemainingX;
   private int auxRemainingY;
   /**
    * Walking cursor; after a walk it rests either on the leg's last cell or on the first set cell,
    * and the grid test that follows tells these apart.
    */
   private int curX;
   private int curY;
   /**
    * Holds the corner reached first from start; secondCornerX/secondCornerY hold the second, and
    * only the two-corner checks write them.
    */
   private int firstCornerX;
   private int firstCornerY;
   private int secondCornerX;
   private int secondCornerY;
   private int resultKind;

   /**
    * Only stores the size: width feeds the ordering index and right span in setEndpoints, height
    * the down span. The route fields start at zero and mean nothing until setEndpoints runs.
    */
   public GridLineCheck (int tilesWide, int tilesTall) {
      this.width = tilesWide;
      this.height = tilesTall;
      this.axisAligned = 0;
      this.diagonalFlag = 0;
      this.slopeSpanX = 0;
      this.slopeSpanY = 0;
      this.leftSpan = 0;
      this.rightSpan = 0;
      this.upSpan = 0;
      this.downSpan = 0;
      this.deltaX = 0;
      this.deltaY = 0;
      this.remainingX = 0;
      this.remainingY = 0;
      this.auxRemainingX = 0;
      this.auxRemainingY = 0;
      this.firstCornerX = 0;
      this.firstCornerY = 0;
      this.secondCornerX = 0;
      this.secondCornerY = 0;
   }

   /**
    * Walks from start along the shared row, or down the shared column, until the counter runs out
    * or a set cell is met. Because setEndpoints ordered the points, a shared row always has end on
    * the right, so only ++curX is needed. The end cell never blocks, since the step onto it
    * already zeroes the counter, and the start cell is never read. Example: (1,2) to (4,2) tests x
    * = 2, 3 and 4.
    */
   private boolean checkSameRow (boolean[][] grid) {
      this.curX = this.startPos[0];
      this.curY = this.startPos[1];
      this.remainingX = this.deltaX;
      this.remainingY = this.deltaY;
      if (this.startPos[1] == this.endPos[1]) {
         do {
            if (this.remainingX == 0) {
               break;
            }

            ++this.curX;
            --this.remainingX;
         } while(!grid[this.curY][this.curX]);
      } else {
         while(true) {
            if (this.remainingY == 0) {
               break;
            }

            ++this.curY;
            --this.remainingY;
            if (grid[this.curY][this.curX]) {
               break;
            }
         }
      }

      return this.remainingX == 0 && this.remainingY == 0;
   }

   /**
    * Tries the two L-shaped routes: across then down with the corner at (endX, startY), then down
    * then across with the corner at (startX, endY). For (1,0) to (3,2) these corners are (3,0) and
    * (1,2), and firstCornerX/firstCornerY take whichever corner the attempt reached.
    */
   private boolean checkDiagonal (boolean[][] grid) {
      this.curX = this.startPos[0];
      this.curY = this.startPos[1];
      this.remainingX = this.deltaX;
      this.remainingY = this.deltaY;

      // horizontal leg first, then vertical
      while(this.remainingX != 0) {
         if (this.remainingX > 0) {
            --this.remainingX;
            ++this.curX;
            if (grid[this.curY][this.curX]) {
               break;
            }
         } else {
            ++this.remainingX;
            --this.curX;
            if (grid[this.curY][this.curX]) {
               break;
            }
         }
      }

      // A clear cell here means the first leg reached its corner free. A set cell means it stopped
      // on a blocker or that the corner itself is set. Either way the vertical leg is skipped and
      // the test below fails, since deltaY is positive and remainingY is untouched.
      if (!grid[this.curY][this.curX]) {
         this.firstCornerX = this.curX;
         this.firstCornerY = this.curY;

         while(this.remainingY != 0) {
            --this.remainingY;
            ++this.curY;
            if (grid[this.curY][this.curX]) {
               break;
            }
         }
      }

      if (this.remainingX == 0 && this.remainingY == 0) {
         return true;
      }

      // vertical leg first, then horizontal
      this.curX = this.startPos[0];
      this.curY = this.startPos[1];
      this.remainingX = this.deltaX;
      this.remainingY = this.deltaY;

      while(this.remainingY != 0) {
         --this.remainingY;
         ++this.curY;
         if (grid[this.curY][this.curX]) {
            break;
         }
      }

      if (!grid[this.curY][this.curX]) {
         this.firstCornerX = this.curX;
         this.firstCornerY = this.curY;

         while(this.remainingX != 0) {
            if (this.remainingX > 0) {
               --this.remainingX;
               ++this.curX;
               if (grid[this.curY][this.curX]) {
                  break;
               }
            } else {
               ++this.remainingX;
               --this.curX;
               if (grid[this.curY][this.curX]) {
                  break;
               }
            }
         }
      }

      if (this.remainingX == 0 && this.remainingY == 0) {
         return true;
      }

      return false;
   }

   /**
    * Tries routes that cross the start row to an intermediate column, drop to the end row, then
    * cross to end, taking the columns strictly between startX and endX in order from start. For
    * (0,0) to (3,2) it tries column 1, with corners (1,0) and (1,2), then column 2. A set cell on
    * the start row ends the search, since no farther column can be reached along that row.
    */
   private boolean checkWideSlope (boolean[][] grid) {
      this.curX = this.startPos[0];
      this.curY = this.startPos[1];
      this.remainingX = this.deltaX;
      this.remainingY = this.deltaY;
      if (this.deltaX > 0) {
         // Stopping at 1 keeps endX itself out, because a drop at endX would be the one-corner
         // route already tried.
         while(this.remainingX > 1) {
            // Rebuilds the column from the counter: with deltaX = 3 the first pass gives startX,
            // the ++curX below makes it startX + 1, and auxRemainingX = 2 steps end the last leg
            // on endX.
            this.curX = this.startPos[0] + this.deltaX - this.remainingX;
            this.curY = this.startPos[1];
            --this.remainingX;
            this.remainingY = this.deltaY;
            this.auxRemainingX = this.remainingX;
            ++this.curX;
            if (grid[this.curY][this.curX]) {
               return false;
            }

            if (!grid[this.curY][this.curX]) {
               this.firstCornerX = this.curX;
               this.firstCornerY = this.curY;

               while(this.remainingY != 0) {
                  --this.remainingY;
                  ++this.curY;
                  if (grid[this.curY][this.curX]) {
                     break;
                  }
               }
            }

            // The drop must finish on a free cell of the end row. A blocker on the way leaves
            // remainingY non-zero, and a set second corner skips the last leg, leaving
            // auxRemainingX non-zero. Both fail the test below and the loop moves one column on.
            if (!grid[this.curY][this.curX]) {
               this.secondCornerX = this.curX;
               this.secondCornerY = this.curY;

               while(this.auxRemainingX != 0) {
                  --this.auxRemainingX;
                  ++this.curX;
                  if (grid[this.curY][this.curX]) {
                     break;
                  }
               }
            }

            if (this.auxRemainingX == 0 && this.remainingY == 0) {
               return true;
            }
         }

         return false;
      } else {
         // Mirror branch for end left of start: counters rise toward zero and columns are taken
         // leftward, so deltaX = -3 tries startX - 1, then startX - 2.
         while(this.remainingX < -1) {
            this.curX = this.startPos[0] + this.deltaX - this.remainingX;
            this.curY = this.startPos[1];
            ++this.remainingX;
            this.remainingY = this.deltaY;
            this.auxRemainingX = this.remainingX;
            --this.curX;
            if (grid[this.curY][this.curX]) {
               // Leaving the loop gives the same false result as the return in the other branch.
               break;
            }

            if (!grid[this.curY][this.curX]) {
               this.firstCornerX = this.curX;
               this.firstCornerY = this.curY;

               while(this.remainingY != 0) {
                  --this.remainingY;
                  ++this.curY;
                  if (grid[this.curY][this.curX]) {
                     break;
                  }
               }
            }

            if (!grid[this.curY][this.curX]) {
               this.secondCornerX = this.curX;
               this.secondCornerY = this.curY;

               while(this.auxRemainingX != 0) {
                  ++this.auxRemainingX;
                  --this.curX;
                  if (grid[this.curY][this.curX]) {
                     break;
                  }
               }
            }

            if (this.auxRemainingX == 0 && this.remainingY == 0) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Tries routes down the start column to a row between the points, across to endX, then down to
    * end, taking rows startY + 1 to endY - 1 in order. For (0,0) to (2,3) it tries row 1, with
    * corners (0,1) and (2,1), then row 2. The middle leg goes either way by the sign of deltaX,
    * while both vertical legs go down.
    */
   private boolean checkTallSlope (boolean[][] grid) {
      this.curX = this.startPos[0];
      this.curY = this.startPos[1];
      this.remainingX = this.deltaX;
      this.remainingY = this.deltaY;

      while(this.remainingY > 1) {
         this.curX = this.startPos[0];
         // Same counter-to-position step as in checkWideSlope: the first pass gives startY, which
         // the ++curY below raises to startY + 1.
         this.curY = this.startPos[1] + this.deltaY - this.remainingY;
         --this.remainingY;
         this.remainingX = this.deltaX;
         this.auxRemainingY = this.remainingY;
         ++this.curY;
         // Deeper rows pass through this cell of the start column, so a set cell ends the search.
         if (grid[this.curY][this.curX]) {
            break;
         }

         if (!grid[this.curY][this.curX]) {
            this.firstCornerX = this.curX;
            this.firstCornerY = this.curY;
            if (this.remainingX > 0) {
               while(this.remainingX != 0) {
                  --this.remainingX;
                  ++this.curX;
                  if (grid[this.curY][this.curX]) {
                     break;
                  }
               }
            } else {
               while(this.remainingX != 0) {
                  ++this.remainingX;
                  --this.curX;
                  if (grid[this.curY][this.curX]) {
                     break;
                  }
               }
            }
         }

         if (!grid[this.curY][this.curX]) {
            this.secondCornerX = this.curX;
            this.secondCornerY = this.curY;

            while(this.auxRemainingY != 0) {
               --this.auxRemainingY;
               ++this.curY;
               if (grid[this.curY][this.curX]) {
                  break;
               }
            }
         }

         if (this.auxRemainingY == 0 && this.remainingX == 0) {
            return true;
         }
      }

      return false;
   }

   /**
    * Tries U-shaped routes that leave the start row to the left of both points, drop down a column
    * from min(x) - 1 to 0 and come back right to end, nearest column first. When end lies left of
    * start, the start row is first walked to endX; otherwise the route turns at start itself. For
    * (2,0) to (4,3) it tries column 1, with corners (1,0) and (1,3) and 3 steps back, then column
    * 0 with 4 steps.
    */
   private boolean checkLeftSpan(boolean[][] grid) {
      this.curX = this.startPos[0];
      this.curY = this.startPos[1];
      this.remainingX = this.deltaX;
      this.remainingY = this.deltaY;
      boolean onStart = true;
      int span = this.leftSpan;
      if (span > 0) {
         while(this.remainingX < 0) {
            ++this.remainingX;
            --this.curX;
            if (grid[this.curY][this.curX]) {
               onStart = false;
               if (this.curX == this.startPos[0] && this.curY == this.startPos[1]) {
                  onStart = true;
               }
               break;
            }
         }

         // Rejects a set cell met on the start row while walking toward endX. With no walk, curX
         // is still startX, so a set start cell does not count.
         if (grid[this.curY][this.curX] && (this.curX != this.startPos[0] || !onStart)) {
            return false;
         }

         // Each pass moves one column farther left and adds one step to the return leg.
         // auxRemainingX is remainingX after the ++ below, so the last leg always ends on endX.
         while(span != 0) {
            int col = span;
            --span;
            ++this.remainingX;
            this.auxRemainingX = this.remainingX;
            int row = this.curY;
            --col;
            this.remainingY = this.deltaY;
            // Only the newly reached column of the start row needs testing, because nearer cells
            // were tested on earlier passes or by the walk above. A set cell here makes all
            // farther columns unreachable.
            if (grid[this.curY][col]) {
               return false;
            }

            if (!grid[row][col]) {
               this.firstCornerX = col;
               this.firstCornerY = row;

               do {
                  if (this.remainingY == 0) {
                     break;
                  }

                  --this.remainingY;
                  ++row;
               } while(!grid[row][col]);
            }

            if (!grid[row][col]) {
               this.secondCornerX = col;
               this.secondCornerY = row;

               while(this.auxRemainingX != 0) {
                  --this.auxRemainingX;
                  ++col;
                  if (grid[row][col]) {
                     break;
                  }
               }

               if (this.auxRemainingX == 0 && this.remainingY == 0) {
                  return true;
               }
            }
         }

         return false;
      } else {
         return false;
      }
   }

   /**
    * Mirror of checkLeftSpan to the right. It walks the start row to endX when end lies to the
    * right, then tries columns from max(x) + 1 up to the grid's last column, nearest first. Each
    * column gets a drop to the end row and a leftward leg back to endX.
    */
   private boolean checkRightSpan(boolean[][] grid) {
      int span = this.rightSpan;
      boolean onStart = true;
      this.curX = this.startPos[0];
      this.curY = this.startPos[1];
      this.remainingX = this.deltaX;
      this.remainingY = this.deltaY;
      if (span > 0) {
         while(this.remainingX > 0) {
            --this.remainingX;
            ++this.curX;
            if (grid[this.curY][this.curX]) {
               onStart = false;
               if (this.curX == this.startPos[0] && this.curY == this.startPos[1]) {
                  onStart = true;
               }
               break;
            }
         }

         if (grid[this.curY][this.curX] && (this.curX != this.startPos[0] || !onStart)) {
            return false;
         }

         while(span != 0) {
            // With grid[0].length equal to width, this and the ++col below give max(x) + 1 on the
            // first pass: for width 6 and max x 4, rightSpan is 1 and col becomes 5.
            int col = grid[0].length - span - 1;
            --span;
            // remainingX goes one further below zero each pass, so the leftward return leg grows
            // by one step per column.
            --this.remainingX;
            this.auxRemainingX = this.remainingX;
            int row = this.curY;
            ++col;
            this.remainingY = this.deltaY;
            if (grid[this.curY][col]) {
               return false;
            }

            if (!grid[row][col]) {
               this.firstCornerX = col;
               this.firstCornerY = row;

               do {
                  if (this.remainingY == 0) {
                     break;
                  }

                  --this.remainingY;
                  ++row;
               } while(!grid[row][col]);
            }

            if (!grid[row][col]) {
               this.secondCornerX = col;
               this.secondCornerY = row;

               while(this.auxRemainingX != 0) {
                  ++this.auxRemainingX;
                  --col;
                  if (grid[row][col]) {
                     break;
                  }
               }

               if (this.auxRemainingX == 0 && this.remainingY == 0) {
                  return true;
               }
            }
         }

         return false;
      } else {
         return false;
      }
   }

   /**
    * Tries routes that climb the start column to a row above start, cross to endX and come down to
    * end, trying rows startY - 1 up to 0 nearest first. No opening walk is needed, because the
    * climb leaves start directly. The do-while repeats while the crossing or the descent still has
    * steps left, and returns true once both reach zero.
    */
   private boolean checkUpSpan(boolean[][] grid) {
      this.curX = this.startPos[0];
      this.curY = this.startPos[1];
      this.remainingX = this.deltaX;
      this.remainingY = this.deltaY;
      int span = this.upSpan;
      if (span > 0) {
         do {
            if (span == 0) {
               return false;
            }

            --span;
            ++this.remainingY;
            // remainingY grows past deltaY, so curY rises one row per pass. deltaY + 1 gives
            // startY - 1, and auxRemainingY = deltaY + 1 steps bring the descent back to endY.
            this.curY = this.startPos[1] + this.deltaY - this.remainingY;
            this.curX = this.startPos[0];
            this.remainingX = this.deltaX;
            this.auxRemainingY = this.remainingY;
            // Higher rows pass through this cell of the start column, so a set cell ends the
            // search.
            if (grid[this.curY][this.curX]) {
               System.out.println("This line is blocked!!!!!!!!");
               return false;
            }

            if (!grid[this.curY][this.curX]) {
               this.firstCornerX = this.curX;
               this.firstCornerY = this.curY;
               if (this.deltaX > 0) {
                  while(this.remainingX != 0) {
                     --this.remainingX;
                     ++this.curX;
                     if (grid[this.curY][this.curX]) {
                        break;
                     }
                  }
               } else {
                  while(this.remainingX != 0) {
                     ++this.remainingX;
                     --this.curX;
                     if (grid[this.curY][this.curX]) {
                        break;
                     }
                  }
               }
            }

            if (!grid[this.curY][this.curX]) {
               this.secondCornerX = this.curX;
               this.secondCornerY = this.curY;

               while(this.auxRemainingY != 0) {
                  --this.auxRemainingY;
                  ++this.curY;
                  if (grid[this.curY][this.curX]) {
                     break;
                  }
               }
            }
         } while(this.remainingX != 0 || this.auxRemainingY != 0);

         return true;
      } else {
         return false;
      }
   }

   /**
    * Tries routes down the start column to endY, on to a row below end, across to endX and back up
    * to end, trying rows endY + 1 to the grid's last row nearest first. Points on one row use it
    * as a U below them, with an empty opening walk.
    */
   private boolean checkDownSpan(boolean[][] grid) {
      int span = this.downSpan;
      boolean onStart = true;
      this.curX = this.startPos[0];
      this.curY = this.startPos[1];
      this.remainingX = this.deltaX;
      this.remainingY = this.deltaY;
      if (span > 0) {
         while(this.remainingY != 0) {
            --this.remainingY;
            ++this.curY;
            if (grid[this.curY][this.curX]) {
               onStart = false;
               if (this.curX == this.startPos[0] && this.curY == this.startPos[1]) {
                  onStart = true;
               }
               break;
            }
         }

         if (grid[this.curY][this.curX] && (this.curX != this.startPos[0] || !onStart)) {
            return false;
         }

         while(span != 0) {
            // With grid.length equal to height, this and the ++row below give endY + 1 on the
            // first pass. remainingY, zero after the opening walk, becomes -1, so the final climb
            // is one row.
            int row = grid.length - span - 1;
            --span;
            --this.remainingY;
            this.auxRemainingY = this.remainingY;
            int col = this.curX;
            ++row;
            this.remainingX = this.deltaX;
            // Deeper rows pass through this cell of the start column, so a set cell ends the
            // search.
            if (grid[row][col]) {
               return false;
            }

            if (!grid[row][col]) {
               this.firstCornerX = col;
               this.firstCornerY = row;
               if (this.deltaX > 0) {
                  do {
                     if (this.remainingX == 0) {
                        break;
                     }

                     --this.remainingX;
                     ++col;
                  } while(!grid[row][col]);
               } else {
                  do {
                     if (this.remainingX == 0) {
                        break;
                     }

                     ++this.remainingX;
                     --col;
                  } while(!grid[row][col]);
               }
            }

            if (!grid[row][col]) {
               this.secondCornerX = col;
               this.secondCornerY = row;

               while(this.auxRemainingY != 0) {
                  ++this.auxRemainingY;
                  --row;
                  if (grid[row][col]) {
                     break;
                  }
               }

               if (this.auxRemainingY == 0 && this.remainingX == 0) {
                  return true;
               }
            }
         }

         return false;
      } else {
         return false;
      }
   }

   public int getResultKind() {
      return this.resultKind;
   }

   /**
    * Returns a new array each call, whereas getStart and getEnd return the stored arrays
    * themselves. Writing into those changes the points without updating the deltas or spans.
    */
   public int[] getFirstCorner() {
      return new int[]{this.firstCornerX, this.firstCornerY};
   }

   public int[] getSecondCorner() {
      return new int[]{this.secondCornerX, this.secondCornerY};
   }

   public int[] getStart() {
      return this.startPos;
   }

   public int[] getEnd() {
      return this.endPos;
   }

   /**
    * Orders the points by the row-major index x + y * width so that the earlier cell becomes
    * start. setEndpoints(3, 2, 1, 0) with width 6 compares 15 with 1 and stores start (1,0) and
    * end (3,2). It then derives the deltas, the slope spans and the edge spans, and zero in any of
    * these makes isPathClear skip the matching check.
    */
   public void setEndpoints(int startX, int startY, int endX, int endY) {
      int startIndex = startX + startY * this.width;
      int endIndex = endX + endY * this.width;
      if (startIndex > endIndex) {
         this.startPos[0] = endX;
         this.startPos[1] = endY;
         this.endPos[0] = startX;
         this.endPos[1] = startY;
      } else {
         this.startPos[0] = startX;
         this.startPos[1] = startY;
         this.endPos[0] = endX;
         this.endPos[1] = endY;
      }

      if (this.startPos[0] != this.endPos[0] && this.startPos[1] != this.endPos[1]) {
         this.axisAligned = 0;
         this.diagonalFlag = 2;
      } else {
         this.axisAligned = 1;
         this.diagonalFlag = 0;
      }

      this.deltaX = this.endPos[0] - this.startPos[0];
      this.deltaY = this.endPos[1] - this.startPos[1];
      // Below 2 columns apart there is no column strictly between the points, so the
      // across-down-across shape is switched off.
      this.slopeSpanX = Math.abs(this.deltaX) >= 2 && Math.abs(this.deltaY) >= 1 ? Math.abs(this.deltaX) - 1 : 0;
      this.slopeSpanY = Math.abs(this.deltaY) >= 2 && Math.abs(this.deltaX) >= 1 ? Math.abs(this.deltaY) - 1 : 0;
      // Points on one row get no left or right detour, only the up and down ones; points in one
      // column get only left and right ones.
      if (this.startPos[1] == this.endPos[1]) {
         this.leftSpan = 0;
         this.rightSpan = 0;
      } else {
         this.leftSpan = Math.min(this.startPos[0], this.endPos[0]);
         this.rightSpan = this.width - 1 - Math.max(this.startPos[0], this.endPos[0]);
      }

      if (this.startPos[0] == this.endPos[0]) {
         this.upSpan = 0;
         this.downSpan = 0;
      } else {
         this.upSpan = this.startPos[1];
         this.downSpan = this.height - 1 - this.endPos[1];
      }

   }

   /**
    * Needs setEndpoints first, and a grid indexed grid[y][x] that covers the points. A straight
    * line or one corner is tried first. Only if that fails are the two-corner shapes tried, in
    * this order: across-down-across, down-across-down, then detours left, right, above and below.
    */
   public boolean isPathClear(boolean[][] grid) {
      for(int r = 0; r < grid.length; ++r) {
         for(int c = 0; c < grid[r].length; ++c) {
            boolean cell = grid[r][c];
         }
      }

      // Points in line skip checkDiagonal and go on to the two-corner checks when the straight
      // walk is blocked.
      if (this.axisAligned > 0) {
         if (this.checkSameRow(grid)) {
            this.resultKind = 0;
            return true;
         }
      } else if (this.diagonalFlag > 0 && this.checkDiagonal(grid)) {
         this.resultKind = 1;
         return true;
      }

      if (this.slopeSpanX > 0 && this.checkWideSlope(grid)) {
         this.resultKind = 2;
         return true;
      } else if (this.slopeSpanY > 0 && this.checkTallSlope(grid)) {
         this.resultKind = 2;
         return true;
      } else if (this.leftSpan > 0 && this.checkLeftSpan(grid)) {
         this.resultKind = 2;
         return true;
      } else if (this.rightSpan > 0 && this.checkRightSpan(grid)) {
         this.resultKind = 2;
         return true;
      } else if (this.upSpan > 0 && this.checkUpSpan(grid)) {
         this.resultKind = 2;
         return true;
      } else if (this.downSpan > 0 && this.checkDownSpan(grid)) {
         this.resultKind = 2;
         return true;
      } else {
         // Failure also sets 0, the same value as a straight line, so only the return value tells
         // them apart.
         this.resultKind = 0;
         return false;
      }
   }
}
