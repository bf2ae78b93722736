/*
 * Holds, as one shared instance, the glyph font in use and the reader for the string table. Font
 * slots are numbered by their index in fontIds: selectFont loads a slot's sprites on first use and
 * hands them to the SpriteCache. setFontIds must come first, since loadFont does nothing while
 * fontIds is null.
 */
package unnamed;

public class Settings
{

    public static Settings instance = null;
    public static int[] fontIds;
    public SpriteCache font;
    public RecordReader strings;
    private int[] loadedIds;
    private int stringsId;
    private int selectedFontId;
    private Sprite[][] glyphs;

    public Settings()
    {
        this.font = new SpriteCache();
    }

    public static Settings getInstance()
    {
        if (Settings.instance == null)
        {
            Settings.instance = new Settings();
        }
        return Settings.instance;
    }

    public void setFontIds(final int[] ids)
    {
        // Copied, so later changes to the caller's array leave the ids alone; a changed id at a
        // slot makes loadFont reload that slot.
        Settings.fontIds = new int[ids.length];
        for (int i = 0; i < ids.length; ++i)
        {
            Settings.fontIds[i] = ids[i];
        }
    }

    public void selectFont(final int n)
    {
        if (this.glyphs == null || this.glyphs[n] == null)
        {
            this.loadFont(n);
        }
        if (this.selectedFontId != this.loadedIds[n])
        {
            this.selectedFontId = this.loadedIds[n];
            this.font.setSprites(this.glyphs[n]);
        }
    }

    public void loadFont(final int n)
    {
        if (Settings.fontIds != null)
        {
            if (this.loadedIds == null)
            {
                // Both arrays are sized on first load from the fontIds length in force at that
                // time.
                this.loadedIds = new int[Settings.fontIds.length];
            }
            if (this.glyphs == null)
            {
                this.glyphs = new Sprite[Settings.fontIds.length][];
            }
            if (this.loadedIds[n] != Settings.fontIds[n])
            {
                this.glyphs[n] = null;
                this.loadedIds[n] = Settings.fontIds[n];
                this.glyphs[n] = ResourceLoader.loadSprites(this.loadedIds[n]);
                ResourceLoader.ensureLoaded();
            }
        }
    }

    public void setStringsId(final int stringsId)
    {
        this.stringsId = stringsId;
        this.strings = ResourceLoader.openRecordReader(this.stringsId);
        ResourceLoader.ensureLoaded();
    }

}
