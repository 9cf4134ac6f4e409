/*
 * Contract for merging two strings into one result string.
 */
package unnamed;

public abstract interface StringCombiner
{
  public abstract String combine(String paramString1, String paramString2);
}
