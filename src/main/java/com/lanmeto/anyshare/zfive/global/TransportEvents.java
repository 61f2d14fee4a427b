/*
 * Plain event objects for transfer progress, downloads, uploads, item lists and results, each
 * holding only public fields set by its constructors. Fields a constructor does not take keep Java
 * defaults, 0 for ints and null for references, so a receiver must check which ones are filled.
 * ProgressEvent, DownloadEvent, UploadEvent and UploadTaskEvent extend the empty BaseEvent, while
 * ItemsEvent and ResultEvent do not.
 */
package com.lanmeto.anyshare.zfive.global;

import com.lanmeto.anyshare.zfive.transport.bean.Five_DownloadTaskData;
import com.lanmeto.anyshare.zfive.transport.bean.Five_UploadTaskData;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.util.ArrayList;

/**
 * 传输相关事件
 *
 */
public interface TransportEvents {
    public static class ProgressEvent extends BaseEvent {
        public int current;
        public int total;

        /**
         * Leaves total at 0, so an int division current / total would throw ArithmeticException.
         */
        public ProgressEvent(int current) {
            this.current = current;
        }

        public ProgressEvent(int current, int total) {
            this.current = current;
            this.total = total;
        }
    }

    public static class DownloadEvent extends BaseEvent {
        public int code;
        public Five_DownloadTaskData task;

        /**
         * Leaves task null.
         */
        public DownloadEvent(int code) {
            this.code = code;
        }

        public DownloadEvent(int code, Five_DownloadTaskData task) {
            this.code = code;
            this.task = task;
        }
    }

    public static class UploadEvent extends BaseEvent {
        public int code;
        public Five_UploadTaskData task;

        public UploadEvent(int code, Five_UploadTaskData task) {
            this.code = code;
            this.task = task;
        }
    }

    /**
     * Every constructor sets code and at most one of path or item, never both.
     */
    public static class UploadTaskEvent extends BaseEvent {
        public int code;
        public Five_UploadTaskData task;
        public Five_ANObjectItem item;
        public String path;

        public UploadTaskEvent(int code) {
            this.code = code;
        }

        public UploadTaskEvent(int code, Five_UploadTaskData task) {
            this.code = code;
            this.task = task;
        }

        public UploadTaskEvent(int code, Five_UploadTaskData task, String path) {
            this.code = code;
            this.task = task;
            this.path = path;
        }

        public UploadTaskEvent(int code, Five_UploadTaskData task, Five_ANObjectItem item) {
            this.code = code;
            this.task = task;
            this.item = item;
        }
    }

    /**
     * Only the five-argument constructor fills parentItem and childItems. Each other constructor
     * sets kind plus at most one more field.
     */
    public static class ItemsEvent {
        public int kind;
        public ArrayList<Five_ANObjectItem> items;
        public ArrayList<Five_ANObjectItem> childItems;
        public String message;
        public Five_ANObjectItem item;
        public Five_ANObjectItem parentItem;

        public ItemsEvent(int kind) {
            this.kind = kind;
        }

        public ItemsEvent(int kind, String message) {
            this.kind = kind;
            this.message = message;
        }

        public ItemsEvent(int kind, Five_ANObjectItem item) {
            this.kind = kind;
            this.item = item;
        }

        public ItemsEvent(int kind, ArrayList<Five_ANObjectItem> items) {
            this.kind = kind;
            this.items = items;
        }

        /**
         * The argument order differs from the field order: item, items, parent, then children.
         */
        public ItemsEvent(int kind, Five_ANObjectItem item, ArrayList<Five_ANObjectItem> items, Five_ANObjectItem parent, ArrayList<Five_ANObjectItem> childeren) {
            this.kind = kind;
            this.item = item;
            this.items = items;
            this.parentItem = parent;
            this.childItems = childeren;
        }
    }

    /**
     * Both fields are set by the only constructor.
     */
    public static class ResultEvent {
        public int resultCode;
        public boolean success;

        public ResultEvent(int resultCode, boolean success) {
            this.resultCode = resultCode;
            this.success = success;
        }
    }

    /**
     * Empty common base for the progress, download and upload events.
     */
    public static class BaseEvent {
    }
}
