/*
 * Plain holder that groups a list of DownSatus entries, one separate DownSatus and an int type
 * code.
 */
package com.zennoria.androidhealthappboss.events;

import java.util.ArrayList;

public class DeleteOrPause{



    public ArrayList<DownSatus> list;
    public DownSatus pauseDown;
    public int type;

    public static final int LODING=1;
    public static final int COMPELETE=2;
    public static final int PAUSE=4;


}
