/*
 * Produces pseudo-random ints from a linear congruential seed; nextInt always returns 0 to 32767.
 */
package unnamed;

public final class SimpleRandom {

private long seed = 0;

public final void setSeed(long l)
	{
		seed = Math.abs(l);
	}

public final int nextInt()
	{
		// linear congruential step
		seed *= 1103515245;
		seed += 12345;
		seed = Math.abs(seed);
		return Math.abs((int) (seed / 65536 % 32768));
	}
}
