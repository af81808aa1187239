package org.peltara.math11;

import java.util.Random;

/**
 * A source of random integers.
 */
public class Randomnyu {
	private Random random = new Random();

	/**
	 * @return a random integer from 0 to n, both included
	 */
	public int randint(int n) {
		return random.nextInt(n + 1);
	}
}
