package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The LevelSelectScreen class displays a grid of available levels
 * with a cursor for navigation and hint display.
 */
public class LevelSelectScreen extends BaseScene
{
    /** Input manager for keyboard input */
    KeyInput input;

    /** Cursor for selecting levels */
    private SpriteLayer cursor;

    /** Back button layer */
    private SpriteLayer backButton;

    /** Sprite layer behind the hint text */
    private SpriteLayer infoBar;

    /** Label showing the level group text */
    private TextLabel titleLabel;

    /** Label showing the hint text */
    private TextLabel hintLabel;

    /** Grid layout for the levels */
    protected GridBoard grid;
    protected GridLayer board;

    /** Current selected cell */
    private int cursorX = 0; // x & y to calculate total cells index
    private int cursorY = 0; 

    /** Grid dimensions */
    private int columns;
    private int rows;
    private int firstItem = -1;

    /** Selection marker; hints are only shown while neither entry is -1 */
    private int[] selected = new int[2];

    public LevelSelectScreen()
    {
        Engine.setStageCount(3);
        input = KeyInput.getInstance();
        firstItem = SaveData.lastSlot;
        board = new GridLayer();
        grid = new GridBoard(true);

    }

    /**
     * Initializes the level select screen layout.
     */
    public void updateStage0()
    {
        // Background
        background = new SpriteLayer();
        background.allocate(1);
        background.setBackgroundColor(0x505050);
        background.setFillBackground(false);
        
        columns = 5;
        rows = 2;

        board.allocate(500);
        board.setGrid(columns, rows);
        board.setDepth(1);
        board.setBackgroundColor(0x505050);
        board.setFillBackground(false);

        grid.allocate(board.getCellCount());
        grid.layout(board.getX(), board.getY(), board.getCellSize(), columns, rows);
        grid.setDepth(2);

        grid.setFillBackground(false);

        // Create cursor
        cursor = new SpriteLayer();
        cursor.allocate(1);
        cursor.addAnimatedSprite(0x1c03, 0x1c01, 3, board.getX(), board.getY());
        cursor.setDepth(52);

        // Create backButton
        backButton = new SpriteLayer();
        backButton.allocate(1);
        backButton.addSprite(0x1402, 0x1400, 22, 0, 208);
        backButton.setDepth(52);

        // Create info bar
        infoBar = new SpriteLayer();
        infoBar.allocate(1);
        infoBar.addSprite(0x1c03, 0x1c01, 28, 0, 208);
        infoBar.setDepth(52);

        // Add components to scene
        addItem(infoBar);
        addItem(background);
        addItem(board);
        addItem(grid);
        addItem(cursor);
        addItem(backButton);
        
        Engine.advance();
    }

    /**
     * Paints the level select screen.
     * 
     * @param g The graphics context to paint with
     */
    public void paint(Graphics g)
    {
    }

    /**
     * Draws the level grid, tiles, highlights, and cursor in sequence.
     */
    public void updateStage1()
    {
        switch (stage1Left)
        {
            case 0:
                stage1Left++;
                break;
            case 1:
                board.drawCells();
                stage1Left++;
                Engine.advance();
                break;
            case 2:
                grid.addTiles();
                stage1Left++;
                Engine.advance();
                break;
            case 3:
                grid.addFaces();
                stage1Left++;
                Engine.advance();
                break;
            case 4:
                grid.addCovers();
                stage1Left++;
                Engine.advance();
                break;
            case 5:
                grid.addRemovalMarks();
                stage1Left++;
                Engine.advance();
                break;
            case 6:
                stage1Left = 0;
                Engine.advance();
                break;
            default:
                stage1Left++;
                break;
        }
        Engine.advance();
    }

    /**
     * Sets up the level and hint labels.
     */
    public void updateStage2()
    {
        int[] coords = board.getBounds(0, 1);

        // Level group label
        titleLabel = new TextLabel();
        titleLabel.setStyle(1);
        titleLabel.setCaptionId(getPageTitleId(firstItem), coords[0],coords[1],coords[2],coords[3]);
        titleLabel.setDepth(52);
        titleLabel.setCentered(true);
        addItem(titleLabel);

        // Hint text label
        coords = board.getBounds(0, 2);
        infoBar.setPosition(0, 88, coords[1]);

        hintLabel = new TextLabel();
        hintLabel.setStyle(1);
        hintLabel.setAlignment(0, 1);
        hintLabel.setCaptionId(0, coords[0], coords[1], coords[2], coords[3]);
        hintLabel.setDepth(52);
        hintLabel.setCentered(true);
        addItem(hintLabel);
        init();
        Engine.advance();
    }

    /**
     * Initializes the level grid to match current progress.
     */
    public void init()
    {
        grid.clearEnabled();
        updateHint();
        for (int i = 0; i < 10; i++)
        {
            if (SaveData.unlocked[firstItem + i])
            {
                grid.setCell(i, firstItem + i);
            }
            else
            {
                grid.hide(i);
            }
        }
        updateHint();
    }

    /**
     * Updates the display each frame.
     */
    public void update()
    {
        super.update();
        if (phaseMode)
        {
            return;
        }
        handleInput();
        onIdle();
    }

    /**
     * Updates the hint text based on the selected cell.
     */
    public void updateHint()
    {
        if (selected[0] != -1 && selected[1] != -1)
        {
            if (grid.getValueAt(cursorX, cursorY) == -1)
            {
                cursor.setPosition(0, grid.getCellX(cursorX + cursorY * columns),grid.getCellY(cursorX + cursorY * columns) );
                hintLabel.setLineText(0, strings.getString(60));
            }
            else
            {
                hintLabel.setLineText(0, strings.getString(getCellTextId(cursorX,cursorY)));
            }
        }
    }

    /**
     * Returns to the album.
     */
    public void returnToAlbum()
    {
        GameEngine.scene.switchTo((short)17);
    }

    /**
     * Processes keyboard input for navigation and selection.
     */
    public void handleInput()
    {
        if (input.isKeyPressed(15)) // Left
        {
            if (cursorX > 0)
            {
                cursorX--;
                cursor.setPosition(0, grid.getCellX(cursorX + cursorY * columns),grid.getCellY(cursorX + cursorY * columns) );
                updateHint();
            }

        }
        else if (input.isKeyPressed(16)) // Right
        {
            if (cursorX < columns - 1)
            {
                cursorX++;
                cursor.setPosition(0, grid.getCellX(cursorX + cursorY * columns),grid.getCellY(cursorX + cursorY * columns) );
                updateHint();
            }
        }
        else if (input.isKeyPressed(14)) // Up
        {
            if (cursorY > 0)
            {
                cursorY--;
                cursor.setPosition(0, grid.getCellX(cursorX + cursorY * columns),grid.getCellY(cursorX + cursorY * columns) );
                updateHint();
            }
        }
        else if (input.isKeyPressed(17)) // Down
        {
            if (cursorY < rows - 1)
            {
                cursorY++;
                cursor.setPosition(0, grid.getCellX(cursorX + cursorY * columns),grid.getCellY(cursorX + cursorY * columns) );
                updateHint();
            }
        }
        else if (input.isKeyPressed(18))
        {

        }
        else if(input.isKeyPressed(12))
        {
            returnToAlbum();
        }
    }

    /**
     * Hook called after input handling on each update.
     */
    public void onIdle()
    {
    }

    /**
     * Returns the text index for the cell at (x, y)
     * 
     * @param x X position
     * @param y Y position
     * @return Text index
     */
    public int getCellTextId(int x,int y)
    {
        return grid.getValueAt(x, y) + 91;
    }

    /**
     * Converts a level number to the text index of its group of ten.
     * 
     * @param item Level number
     * @return Text index, or 0 if out of range
     */
    public int getPageTitleId(int item)
    {
        for (int i = 0; i < 30; i++)
        {
            if ((item >= i * 10) && (item < i * 10 + 10))
            {
                return i + 61;
            }
        }
        return 0;
    }
}
