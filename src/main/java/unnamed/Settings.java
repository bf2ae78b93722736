package unnamed;

public class ResourceManager
{

    public static ResourceManager instance = null;
    public static int[] spriteIds;
    public SpriteCache spriteCache;
    public Animation animation;
    private GameEngine resources;
    private int[] loadedIds;
    private int currentId;
    private int id;
    private Sprite[][] sprites;

    public ResourceManager()
    {
        this.resources = GameEngine.getInstance();
        this.spriteCache = new SpriteCache();
    }

    public static ResourceManager getInstance()
    {
        if (ResourceManager.instance == null)
        {
            ResourceManager.instance = new ResourceManager();
        }
        return ResourceManager.instance;
    }

    public void setSpriteIds(final int[] array)
    {
        ResourceManager.spriteIds = new int[array.length];
        for (int i = 0; i < array.length; ++i)
        {
            ResourceManager.spriteIds[i] = array[i];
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
        if (ResourceManager.spriteIds != null)
        {
            if (this.loadedIds == null)
            {
                this.loadedIds = new int[ResourceManager.spriteIds.length];
            }
            if (this.sprites == null)
            {
                this.sprites = new Sprite[ResourceManager.spriteIds.length][];
            }
            if (this.loadedIds[n] != ResourceManager.spriteIds[n])
            {
                this.sprites[n] = null;
                this.loadedIds[n] = ResourceManager.spriteIds[n];
                this.sprites[n] = ResourceLoader.loadSprites(this.loadedIds[n]);
                ResourceLoader.resetCache();
            }
        }
    }

    public void setCurrent(final int currentId)
    {
        this.currentId = currentId;
        this.animation = ResourceLoader.openReader(this.currentId);
        ResourceLoader.resetCache();
    }

}
