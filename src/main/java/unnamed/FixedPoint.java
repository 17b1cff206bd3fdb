/*
 * Provides static fixed-point arithmetic on ints with a shared number of fraction bits, set to 12
 * at class load, so one is 4096. setPrecision rescales the constant tables and digit counters to
 * that precision. multiply and divide read precisionBits, so all values must share the precision
 * that is current.
 */
package unnamed;

public abstract class FixedPoint
{
  private static int precisionBits = 0;
  private static int digitCount;
  private static int tenPower;
  public static int one;
  public static int scaleConstant;
  private static final int[] seedsA = { 16342350, 356589659 };

  private static int[] scaledSeedsA = new int[seedsA.length];

  private static final int[] seedsB = { -20110432, 79737141, 227756102, 1686557206 };

  private static int[] scaledSeedsB = new int[seedsB.length];

  private static final int[] seedsC = { 1431655765, 858993459, 613566760, 477218077, 390489238, 328862160, 317788895 };

  private static int[] scaledSeedsC = new int[seedsC.length];

  private static final int[] seedsD = { 357913941, -5965232, 142029, -3550, 88 };

  private static int[] scaledSeedsD = new int[seedsD.length];

  static {
    setPrecision(12);
  }

  /**
   * A precision outside 0..30 is ignored and leaves every table as it was.
   */
  public static void setPrecision(int precision)
  {
    if ((precision > 30) || (precision < 0)) return;

    precisionBits = precision;

    one = 1 << precision;

    scaleConstant = precision <= 29 ? 1686629713 >> 29 - precision : 1686629713 << precision - 29;

    // Each table is rescaled by a right shift of its base width minus the precision: 31 for tables
    // A, C and D, 30 for B. At precision 12, A is shifted right by 19 bits.
    for (int i = 0; i < seedsA.length; i++) {
      scaledSeedsA[i] = (precision <= 31 ? seedsA[i] >> 31 - precision : seedsA[i] << precision - 31);
    }

    for (int i = 0; i < seedsB.length; i++) {
      scaledSeedsB[i] = (precision <= 30 ? seedsB[i] >> 30 - precision : seedsB[i] << precision - 30);
    }

    for (int i = 0; i < seedsC.length; i++) {
      scaledSeedsC[i] = (precision <= 31 ? seedsC[i] >> 31 - precision : seedsC[i] << precision - 31);
    }

    for (int i = 0; i < seedsD.length; i++) {
      scaledSeedsD[i] = (precision <= 31 ? seedsD[i] >> 31 - precision : seedsD[i] << precision - 31);
    }

    // This counts the decimal digits of one. For 4096 the loop runs four times, so digitCount is 4
    // and tenPower is 10000.
    tenPower = 1;
    digitCount = 0;

    int i = one;

    while (i != 0) {
      i /= 10;
      tenPower *= 10;
      digitCount += 1;
    }
  }

  /**
   * The product is taken in 64 bits to avoid overflow: 2.0*1.5 is 8192*6144 = 50331648, and
   * shifted right by 12 that gives 12288, which is 3.0.
   */
  public static int multiply(int a, int b) {
    return (int)((long) a * b >> precisionBits);
  }

  /**
   * Zero divided by anything gives 0, and division by zero saturates to ±2147483647. Otherwise the
   * signs are stripped, the division is done on magnitudes, and the sign is restored at the end.
   */
  public static int divide(int a, int b)
  {
    if (a == 0) return 0;

    if (b == 0) {
      if (a < 0)
        return -2147483647;
      return 2147483647;
    }

    int sign = 0;
    if (a < 0) {
      sign = 1;
      a = -a;
    }

    if (b < 0) {
      sign ^= 1;
      b = -b;
    }

    int aShift;
    int bShift;
    // a is shifted left until its top bit reaches bit 30, and b is shifted right past its trailing
    // zeros, to keep the most quotient bits. For 8192/4096, aShift is 17 and bShift is 12. 2^30/1
    // is then shifted right by 29-12 = 17, giving 8192, which is 2.0.
    for (aShift = 0; (a & 1 << 30 - aShift) == 0; aShift++);
    for (bShift = 0; (b & 1 << bShift) == 0; bShift++);
    int shift = aShift + bShift;
    int aDiv = 0;
    int result = 0;

    if (precisionBits - shift > 0) {
      aDiv = a << aShift;
      int bDiv = b >> bShift;
      result = aDiv / bDiv;
      result <<= precisionBits - shift;
    } else {
      aDiv = a << aShift;
      int bDiv = b >> bShift;
      result = aDiv / bDiv;
      result >>= -(precisionBits - shift);
    }

    if (sign == 1) result = -result;

    return result;
  }
}
