/*
 * Orders document lists for display. Folders come before files, and each group is sorted either by
 * name or newest-modified first. An optional album folder is pinned to the top. The name sort
 * splits each group by whether the first character is Chinese and sorts each part with its own
 * locale comparator. Local place files are sorted newest first, with the entry titled "爱数AnyShare"
 * moved to the front. The comparators are shared static instances and hold no state.
 */
package com.lanmeto.anyshare.util;

import android.text.TextUtils;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.placefile.PlaceFileInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class FileSorter {
    private static Comparator docNameUsComparator = new DocNameUsComparator();
    private static Comparator docNameChinaComparator = new DocNameChinaComparator();
    private static Comparator modifiedComparator = new ModifiedTimeComparator();
    private static Comparator doctypeComparator = new ViewDoctypeComparator();
    private static Comparator placeTitleComparator = new PlaceFileTitleComparator();
    private static Comparator placeModifiedComparator = new PlaceFileModifiedComparator();

    public FileSorter() {
    }

    public static ArrayList<ANObjectItem> sortFileList(ArrayList<ANObjectItem> items, String sortType, boolean hasPictureDir) {
        ArrayList<ANObjectItem> resultList = new ArrayList();
        ArrayList<ANObjectItem> folderList = new ArrayList();
        ArrayList<ANObjectItem> fileList = new ArrayList();
        boolean photoAlbumExist = false;
        // Replaced by the matching item when the album folder is found.
        ANObjectItem pictureDirItem = new ANObjectItem();
        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
            ANObjectItem item = (ANObjectItem) iterator.next();
            if (item.mIsDirectory) {
                // Each folder with this name replaces the previous match and is not added to
                // folderList, so if two are present, only the last one appears in the result.
                if (hasPictureDir && "我的相册".equals(item.docname)) {
                    photoAlbumExist = true;
                    pictureDirItem = item;
                } else {
                    folderList.add(item);
                }
            } else {
                fileList.add(item);
            }
        }

        if (!CollectionUtil.isEmpty(folderList)) {
            if ("name".equals(sortType)) {
                folderList = sortByDocName(folderList);
            } else {
                // Any sortType other than "name" uses ModifiedTimeComparator, which puts the
                // largest mModified first.
                Collections.sort(folderList, modifiedComparator);
            }

            resultList.addAll(folderList);
        }

        // the photo album folder always goes first
        if (photoAlbumExist) {
            // Inserted at index 0 after the folders are added, so the album comes first even when
            // no other folders exist.
            resultList.add(0, pictureDirItem);
        }

        if (!CollectionUtil.isEmpty(fileList)) {
            if ("name".equals(sortType)) {
                // Items whose docname is null or empty are not returned by sortByDocName, so a
                // name sort can shorten the list.
                fileList = sortByDocName(fileList);
            } else {
                Collections.sort(fileList, modifiedComparator);
            }

            resultList.addAll(fileList);
        }

        return resultList;
    }

    /**
     * Names starting with a non-Chinese character come before those starting with a Chinese one,
     * each group collated in its own locale. Items with a null or empty docname are dropped.
     */
    private static ArrayList<ANObjectItem> sortByDocName(ArrayList<ANObjectItem> items) {
        ArrayList<ANObjectItem> resultList = new ArrayList();
        ArrayList<ANObjectItem> cnList = new ArrayList();
        ArrayList<ANObjectItem> usList = new ArrayList();
        Iterator iterator = items.iterator();

        while(iterator.hasNext()) {
            ANObjectItem item = (ANObjectItem)iterator.next();
            if (!TextUtils.isEmpty(item.docname)) {
                // Names made only of whitespace have an empty trimmed form and go to the
                // non-Chinese group.
                if (item.docname.trim().length() > 0 && CollectionUtil.isChineseChar(item.docname.trim().charAt(0))) {
                    cnList.add(item);
                } else {
                    usList.add(item);
                }
            }
        }

        if (!CollectionUtil.isEmpty(usList)) {
            Collections.sort(usList, docNameUsComparator);
            resultList.addAll(usList);
        }

        if (!CollectionUtil.isEmpty(cnList)) {
            Collections.sort(cnList, docNameChinaComparator);
            resultList.addAll(cnList);
        }

        return resultList;
    }

    public static ArrayList<ANObjectItem> sortByDoctype(ArrayList<ANObjectItem> items) {
        // Sorts the given list in place and returns that same list.
        Collections.sort(items, doctypeComparator);
        return items;
    }

    public static List<PlaceFileInfo> sortPlaceFiles(List<PlaceFileInfo> fileInfos) {
        PlaceFileInfo zeroFile = new PlaceFileInfo();
        Iterator iterator = fileInfos.iterator();

        while(iterator.hasNext()) {
            PlaceFileInfo placeFileInfo = (PlaceFileInfo)iterator.next();
            // The title match ignores case, and the loop stops at the first match.
            if ("爱数AnyShare".equalsIgnoreCase(placeFileInfo.mTitle)) {
                zeroFile = placeFileInfo;
                break;
            }
        }

        // Each entry's mFilePath is opened as a File for this sort, so every entry needs a
        // non-null path.
        Collections.sort(fileInfos, placeModifiedComparator);
        // The matched entry is moved only when its mFilePath is non-null; it is removed and
        // reinserted at index 0 after the sort.
        if (zeroFile.mFilePath != null) {
            fileInfos.remove(zeroFile);
            fileInfos.add(0, zeroFile);
        }

        return fileInfos;
    }

}
