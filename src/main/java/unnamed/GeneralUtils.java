/*
 * Static helpers for literal substring replacement, converting a day-month-year string to epoch
 * milliseconds, and drawing random ints from one lazily seeded shared generator.
 */
package unnamed;

public final class GeneralUtils {
  public static SimpleRandom random = null;

  /**
   * Each match is replaced and scanning resumes after it, so ("a-b-c", "-", "+") gives "a+b+c" and
   * inserted text is never rescanned.
   */
  public static String replaceAll(final String source, final String substring, final String replacement) {
    String result = "";
    String text = source;
    final int substrLength = substring.length();
    int index;

    while ((index = text.indexOf(substring)) >= 0) {
      result += text.substring(0, index);
      result += replacement;

      text = text.substring(index + substrLength);
    }

    result += text;
    return result;
  }

  /**
   * Up to two leading dash-separated fields become day and month, and the rest becomes the year;
   * any parse failure returns 0.
   */
  public static long dateToMillis(String date) {
    long result = 0;
    int day = 0;
    int month = 0;
    int year = 0;

    String remaining = date;
    int i;
    String part;
    i = remaining.indexOf("-");

    try {
      if (i >= 0) {
        part = remaining.substring(0, i);
        day = Integer.parseInt(part);
        remaining = remaining.substring(i + 1);
      }

      i = remaining.indexOf("-");

      if (i >= 0) {
        part = remaining.substring(0, i);
        month = Integer.parseInt(part);
        remaining = remaining.substring(i + 1);
      }

      part = remaining;
      year = Integer.parseInt(part);

      // Counts the days in every year from 1970 up to but not including the given one, 366 for a
      // Gregorian leap year and 365 otherwise.
      for (i = 1970; i < year; i++) {
        if (((i % 4 == 0) && (i % 100 != 0)) || ((i % 100 == 0) && (i % 400 == 0))) {
          result += 366;
        } else {
          result += 365;
        }
      }

      // Adds the months before the given one: month 3 of a common year adds 31 + 28 = 59 days.
      for (i = 1; i < month; i++) {
        if ((i == 1) || (i == 3) || (i == 5) || (i == 7) || (i == 8) || (i == 10) || (i == 12)) {
          result += 31;
        } else if ((i == 4) || (i == 6) || (i == 9) || (i == 11)) {
          result += 30;
        } else if (i == 2) {
          if (((year % 4 == 0) && (year % 100 != 0)) || ((year % 100 == 0) && (year % 400 == 0))) {
            result += 29;
          } else {
            result += 28;
          }
        }
      }
    } catch (Exception e) {
      return 0;
    }

    result += day - 1;
    result = result * 24 * 60 * 60 * 1000;
    return result;
  }

  public static int nextRandom(final int maxValue) {
    // The generator is created and seeded with the current time on first use, then shared by later
    // calls.
    if (random == null) {
      random = new SimpleRandom();
      random.setSeed(System.currentTimeMillis());
    }

    return random.nextInt() % maxValue;
  }
}
