/*
 * Gives each bindable property name a fixed int id, counting up from 0 for _all.
 */
package com.zennoria.androidhealthappboss;

public class BR {
  public static final int _all = 0;

  public static final int agent = 1;

  public static final int banner = 2;

  public static final int hot_lec = 3;

  public static final int key = 4;

  public static final int lec = 5;

  public static final int picAddress = 6;

  public static final int position = 7;
}
