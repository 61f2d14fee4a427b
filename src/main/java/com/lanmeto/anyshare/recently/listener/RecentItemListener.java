/*
 * Callbacks for a recent-items list: a tapped item, a tapped item menu carrying a TimedInfo, and a
 * changed item list.
 */
package com.lanmeto.anyshare.recently.listener;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;

import java.util.ArrayList;

public interface RecentItemListener{
        void onItemClicked(ANObjectItem anObjectItem);

        void onItemMenuClicked(TimedInfo timedInfo);

        void onItemsChanged(ArrayList<ANObjectItem> items);
    }
