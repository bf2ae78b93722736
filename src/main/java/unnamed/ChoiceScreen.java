package unnamed;

public class StageOneScreen extends GameScreen
{
    public StageOneScreen()
    {
        setFirstRow(0x1402, 0x1400, 17, 88,104);
        setSecondRow(0xc01, 0xc00, 0, 88,104);
        setLowerRows(0x1402, 0x1400, 22, 0,208);
        
        tutorial = false;
    }
}
