/*
 * Keeps a two-level menu. Each row of itemIds and itemTexts has a header in column 0, and rows
 * resized with resizeRow have sub-entries in columns 1 to n. While expanded is 0, moveNext and
 * movePrevious wrap row from firstRow to the last row. Once select opens a row that has
 * sub-entries, expanded is 1 and they wrap column over 1 to n instead. select switches
 * Globals.scene to the chosen id, or opens or leaves the sub-row. It also sets moved when the
 * shown item changes and stores the resulting row or column index in action for subclasses to
 * read.
 */
package unnamed;

public abstract class SelectableMenu extends BaseScreen
{
    public int row = 0;

    public int column = 0;

    public int expanded = 0;

    public int firstRow = 0;

    public short[][] itemIds;
    public String[][] itemTexts;
    public boolean moved;
    public int action;

    public SelectableMenu()
    {
        row = firstRow;
        column = 0;
        expanded = 0;
        action = -1;
        moved = false;
    }

    public void allocateRows(int rowCount)
    {
        // Each row starts with a single slot, the header only.
        itemIds = new short[rowCount][1];
        itemTexts = new String[rowCount][1];
    }

    public void resizeRow(int rowIndex, int visibleCount)
    {
        short headerId = itemIds[rowIndex][0];
        itemIds[rowIndex] = null;
        // Keeps the header and drops any other entries; visibleCount 5 gives 6 slots.
        itemIds[rowIndex] = new short[visibleCount + 1];
        itemIds[rowIndex][0] = headerId;

        String headerText = itemTexts[rowIndex][0];
        itemTexts[rowIndex] = null;
        itemTexts[rowIndex] = new String[visibleCount + 1];
        itemTexts[rowIndex][0] = headerText;
    }

    public void setItemIds(short[] ids)
    {
        // ids needs at least one entry per row.
        int i = 0; for (int limit = itemIds.length; i < limit; i++)
            setItemId(i, 0, ids[i]);
    }

    public void setItemTexts(int[] textIds)
    {
        int i = 0; for (int limit = itemIds.length; i < limit; i++)
            setItemText(i, 0, textIds[i]);
    }

    public void setRowIds(int rowIndex, short[] ids)
    {
        // ids[i - 1] goes to column i, so ids needs at least the row's visibleCount entries.
        int i = 1; for (int limit = itemIds[rowIndex].length; i < limit; i++)
            setItemId(rowIndex, i, ids[(i - 1)]);
    }

    public void setRowTexts(int rowIndex, int[] textIds)
    {
        int i = 1; for (int limit = itemIds[rowIndex].length; i < limit; i++)
            setItemText(rowIndex, i, textIds[(i - 1)]);
    }

    public void setItemId(int rowIndex, int columnIndex, short id) {
        itemIds[rowIndex][columnIndex] = id;
    }

    public void setItemText(int rowIndex, int columnIndex, int stringId) {
        // The text is looked up once here; later reads use the stored string.
        itemTexts[rowIndex][columnIndex] = strings.get(stringId);
    }

    public void moveNext() {
        if (expanded == 0)
        {
            row += 1;

            // Wraps forward; with 7 rows and firstRow 0, row 6 goes to 0.
            if (row >= itemIds.length)
                row = firstRow;
        }
        else
        {
            column += 1;

            if (column >= itemIds[row].length)
            {
                // Column 0 is the header, so wrapping skips it; with 6 slots, column 5 goes to 1.
                column = 1;
            }
        }
    }

    public void movePrevious()
    {
        if (expanded == 0)
        {
            row -= 1;

            if (row < firstRow)
                row = (itemIds.length - 1);
        }
        else
        {
            column -= 1;

            if (column < 1)
            {
                // With 6 slots, column 1 wraps back to 5.
                column = (itemIds[row].length - 1);
            }
        }
    }

    public void select()
    {
        if (expanded == 0)
        {
            // A resized row opens its sub-row with the cursor on column 1.
            if (itemIds[row].length > 1)
            {
                moved = true;
                expanded = 1;
                column = 1;
            }
            else
            {
                moved = false;
                // A header-only row switches to its header id unless that id is -1; column is 0
                // here.
                if (itemIds[row][0] != -1)
                    Globals.scene.setState(itemIds[row][column]);
            }
        }
        else
        {
            // An id of -1 marks the entry that leaves the sub-row
            if (itemIds[row][column] != -1) {
                moved = false;
                Globals.scene.setState(itemIds[row][column]);
            }
            else
            {
                moved = true;
                leaveExpanded();
            }
        }

        // Reads the index after the state change, so opening a sub-row gives 1 and leaving one
        // gives the row.
        action = currentIndex();
    }

    public void leaveExpanded()
    {
        // Does nothing while not expanded.
        if (expanded == 1)
        {
            moved = true;
            expanded = 0;
            column = 0;
        }
    }

    public int currentIndex()
    {
        if (expanded == 0) {
            return row;
        }

        return column;
    }

    public int currentRow()
    {
        return row;
    }

    public int currentColumn() {
        return column;
    }

    public String currentText() {
        // Returns the row header while not expanded, otherwise the selected sub-entry.
        return itemTexts[row][column];
    }
}
