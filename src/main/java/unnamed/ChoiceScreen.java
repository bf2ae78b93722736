/*
 * A MenuScreen2 set up with its first, second and lower row graphics and no black background.
 */
package unnamed;

public class ChoiceScreen extends MenuScreen2
{
    public ChoiceScreen()
    {
        setFirstRow(0x1402, 0x1400, 17, 180,320);
        setSecondRow(0xc01, 0xc00, 0, 180,320);
        setLowerRows(0x1402, 0x1400, 22, 0,640);
        
        blackBackground = false;
    }
}
