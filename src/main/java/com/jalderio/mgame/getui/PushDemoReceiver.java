package com.jalderio.mgame.getui;

import java.util.ArrayList;

/**
 * The list lives in memory only, so a new process starts empty.
 */
public class PushDemoReceiver {

    // the received pushes, oldest first
    public static ArrayList<PushData> sDataList = new ArrayList<PushData>();
}
