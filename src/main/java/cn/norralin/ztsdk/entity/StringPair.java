/*
 * Holds a key and value string pair with no setters that can be serialized, sorted and used as a
 * hash key. Sorting compares the key first and then the value, and equality and hashing use both
 * fields.
 */
package cn.norralin.ztsdk.entity;

import java.io.Serializable;

public final class StringPair
  implements Serializable, Comparable
{
  private static final long serialVersionUID = 1274906854152052510L;
  private String key;
  private String value;

  public StringPair(String key, String value)
  {
    this.key = key;
    this.value = value;
  }

  public final String getKey()
  {
    return this.key;
  }

  public final String getValue()
  {
    return this.value;
  }

  /**
   * The value only breaks ties, so ("a","z") sorts before ("b","a"). A null key or value throws
   * NullPointerException, and an argument that is not a StringPair throws ClassCastException.
   */
  public final int compareTo(Object object)
  {
    StringPair other = (StringPair)object;
    int result = this.key.compareTo(other.key);
    if (result == 0)
      result = this.value.compareTo(other.value);
    return result;
  }

  public final boolean equals(Object object)
  {
    boolean equal = false;
    if (object != null)
    {
      if (this == object)
        equal = true;
      else if (object instanceof StringPair)
      {
        StringPair other = (StringPair)object;
        if ((this.key.equals(other.key)) && (this.value.equals(other.value)))
          equal = true;
      }
    }
    return equal;
  }

  public final int hashCode()
  {
    // Both fields are combined as 31 * key + value, so pairs that equals treats as equal share a
    // hash. A null field throws NullPointerException here as well.
    return 31 * this.key.hashCode() + this.value.hashCode();
  }
}
