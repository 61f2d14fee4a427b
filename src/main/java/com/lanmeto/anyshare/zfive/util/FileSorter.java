/*
 * Orders a listing of Five_ANObjectItem entries for display: sortItems splits it into directories
 * and files, sorts each group by name or by modified time, and joins them with directories first.
 * Name sorting goes through sortByName, which places Latin-collated names ahead of names beginning
 * with a Chinese character. The comparators are shared static instances that hold no state.
 */
package com.lanmeto.anyshare.zfive.util;

import android.text.TextUtils;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FileSorter {

    private static Comparator enNameComparator = new DocNameComparator();
    private static Comparator cnNameComparator = new DocNameChinaComparator();
    private static Comparator modifiedComparator = new ModifiedTimeComparator();
    private static Comparator docTypeComparator = new DocTypeComparator();

    /**
     * sort directories and files, directories first
     * @param list directories and files list
     * @param sortType sort type
     * @param showMyAlbum whether to put my album at the top
     */
    public static ArrayList<Five_ANObjectItem> sortItems(ArrayList<Five_ANObjectItem> list, String sortType, boolean showMyAlbum){

        ArrayList<Five_ANObjectItem> sortedList = new ArrayList<Five_ANObjectItem>();

        ArrayList<Five_ANObjectItem> dirList = new ArrayList<Five_ANObjectItem>();
        ArrayList<Five_ANObjectItem> fileList = new ArrayList<Five_ANObjectItem>();
        Five_ANObjectItem myAlbumItem = null;
        boolean hasMyAlbum = false;
        for(Five_ANObjectItem item : list){
            if(item.mIsDirectory){
                // With showMyAlbum set, the directory carrying this fixed album name is held back
                // and later placed first; if several match, only the last is kept and the others
                // are left out.
                if (showMyAlbum && "我的相册".equals(item.docname)) {
                    hasMyAlbum = true;
                    myAlbumItem = item;
                }else {
                    dirList.add(item);
                }
            }else{
                fileList.add(item);
            }
        }

        if(!ListUtil.isEmpty(dirList)){
            // Any sortType other than "name", including null, falls back to newest-modified-first.
            if("name".equals(sortType)){
                dirList = sortByName(dirList);
            }else{
                Collections.sort(dirList, modifiedComparator);
            }
            sortedList.addAll(dirList);
        }


        if(hasMyAlbum){
            // Inserted after the directories are added, so it lands at index 0 ahead of them, even
            // when there are no other directories.
            sortedList.add(0,myAlbumItem);
        }

        if(!ListUtil.isEmpty(fileList)){
            if("name".equals(sortType)){
                fileList = sortByName(fileList);
            }else{
                Collections.sort(fileList, modifiedComparator);
            }
            sortedList.addAll(fileList);
        }

        return sortedList;
    }

    /**
     * sort directories or files by name, names starting with a Chinese character last;
     * items without a name are dropped
     */
    private static ArrayList<Five_ANObjectItem> sortByName(ArrayList<Five_ANObjectItem> list){

        ArrayList<Five_ANObjectItem> sortedList = new ArrayList<Five_ANObjectItem>();

        ArrayList<Five_ANObjectItem> enList = new ArrayList<Five_ANObjectItem>();
        ArrayList<Five_ANObjectItem> cnList = new ArrayList<Five_ANObjectItem>();

        for(Five_ANObjectItem item : list){
            // Items whose docname is null or empty are dropped, so the returned list can be
            // shorter than the input.
            if(!TextUtils.isEmpty(item.docname)){

                // A name made only of whitespace trims to length 0 and goes to the Latin group.
                if(item.docname.trim().length() > 0 && ListUtil.isChineseChar(item.docname.trim().charAt(0))){
                    cnList.add(item);
                }else{
                    enList.add(item);
                }
            }
        }

        if(!ListUtil.isEmpty(enList)){
            Collections.sort(enList, enNameComparator);
            sortedList.addAll(enList);
        }

        if(!ListUtil.isEmpty(cnList)){
            Collections.sort(cnList, cnNameComparator);
            sortedList.addAll(cnList);
        }


        return sortedList;

    }

    /**
     * sort files by fileType
     * @param fileList
     */
    public static ArrayList<Five_ANObjectItem> sortByDocType(ArrayList<Five_ANObjectItem> fileList){

        // Sorts the caller's list in place and returns that same list.
        Collections.sort(fileList, docTypeComparator);

        return fileList;

    }
}
