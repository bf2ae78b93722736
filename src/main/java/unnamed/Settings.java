package unnamed;

public class Settings
{

    public static Settings instance = null;
    public static int[] spriteIds;
    public SpriteCache spriteCache;
    public RecordReader animation;
    private int[] loadedIds;
    private int currentId;
    private int id;
    private Sprite[][] sprites;

    public Settings()
    {
        this.spriteCache = new SpriteCache();
    }

    public static Settings getInstance()
    {
        if (Settings.instance == null)
        {
            Settings.instance = new Settings();
        }
        return Settings.instance;
    }

    public void setSpriteIds(final int[] array)
    {
        Settings.spriteIds = new int[array.length];
        for (int i = 0; i < array.length; ++i)
        {
            Settings.spriteIds[i] = array[i];
        }
    }

    public void select(final int n)
    {
        if (this.sprites == null || this.sprites[n] == null)
        {
            this.load(n);
        }
        if (this.id != this.loadedIds[n])
        {
            this.id = this.loadedIds[n];
            this.spriteCache.setSprites(this.sprites[n]);
        }
    }

    public void load(final int n)
    {
        if (Settings.spriteIds != null)
        {
            if (this.loadedIds == null)
            {
                this.loadedIds = new int[Settings.spriteIds.length];
            }
            if (this.sprites == null)
            {
                this.sprites = new Sprite[Settings.spriteIds.length][];
            }
            if (this.loadedIds[n] != Settings.spriteIds[n])
            {
                this.sprites[n] = null;
                this.loadedIds[n] = Settings.spriteIds[n];
                this.sprites[n] = ResourceLoader.loadSprites(this.loadedIds[n]);
                ResourceLoader.ensureLoaded();
            }
        }
    }

    public void setCurrent(final int currentId)
    {
        this.currentId = currentId;
        this.animation = ResourceLoader.openRecordReader(this.currentId);
        ResourceLoader.ensureLoaded();
    }

}
