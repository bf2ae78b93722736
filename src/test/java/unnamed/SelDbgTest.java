package unnamed;
import org.junit.Test;
public class SelDbgTest {
    static Object f(Object o, Class<?> c, String n) throws Exception { java.lang.reflect.Field fl = c.getDeclaredField(n); fl.setAccessible(true); return fl.get(o); }
    @Test public void dbg() throws Exception {
        Emulator.open(13);
        final SelectScreen g = (SelectScreen) Emulator.screen();
        for (int t = 0; t < 4; t++) {
            Emulator.sync(() -> { try {
                Board b = g.sceneHost;
                StringBuilder sb = new StringBuilder("busy=" + f(b, Board.class, "busyCount") + " moves=" + f(b, Board.class, "activeMoves") + " t=" + g.totalTime + "\n");
                boolean[] dmg = (boolean[]) f(b, Board.class, "damagedFlags");
                for (int i = 0; i < b.getSpriteCount(); i++) if (dmg[i]) sb.append(i + ":f" + b.getFrame(i) + ":r" + b.animSprites[i].remainingTime() + " ");
                System.out.println(sb);
            } catch (Exception e) { throw new RuntimeException(e); } });
            Thread.sleep(1000);
        }
    }
}
