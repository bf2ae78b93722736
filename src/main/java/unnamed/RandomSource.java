package unnamed;

import java.util.Random;

/**
 * The game's random numbers. nextInt(n) is written here because CLDC 1.0's Random lacks it.
 */
public class RandomSource extends Random {

    public RandomSource(long seed) {
        super(seed);
    }

    /**
     * Returns a number from 0 to n - 1.
     */
    public int nextInt(int n) {
        return (nextInt() & 0x7fffffff) % n;
    }
}
