/*
 * Groups plain payload classes for task and list events: uploads, upload results, downloads,
 * adapter actions, object changes and selections. Each holds an integer code or type plus the
 * optional fields its chosen constructor sets; fields a constructor does not take stay null or
 * zero. All fields are public and mutable. ObjectEvent and Selection do not extend BaseEvent.
 */
package com.lanmeto.anyshare.global;

import android.view.View;
import android.widget.ImageView;

import com.lanmeto.anyshare.file.ui.EntryDocAdapter;
import com.lanmeto.anyshare.transport.bean.DownloadTaskData;
import com.lanmeto.anyshare.transport.bean.UploadTaskData;
import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.util.ArrayList;

/**
 * 任务事件类型
 *
 */
public interface TaskEvents {
    
    /**
     * 上传事件
     *
     */
    public static class UploadEvent extends BaseEvent {
        
        /**事件码*/
        public int code;
        /**上传任务*/
        public UploadTaskData taskData;
        
        public UploadEvent(int code, UploadTaskData taskData){
            this.code = code;
            this.taskData = taskData;
        }
        
    }
    
    /**
     * 上传结果
     *
     */
    public static class UploadResultEvent extends BaseEvent{
        
        /**事件码*/
        public int code;
        /**上传任务*/
        public UploadTaskData taskData;
        /**消息*/
        public String message;
        /**对象项*/
        public ANObjectItem item;
        
        /**
         * Only the code is set; taskData, message and item stay null.
         */
        public UploadResultEvent(int code){
            this.code = code;
        }
        
        public UploadResultEvent(int code, UploadTaskData taskData){
            this.code = code;
            this.taskData = taskData;
        }
        
        /**
         * Sets a message; item stays null.
         */
        public UploadResultEvent(int code, UploadTaskData taskData, String message){
            this.code = code;
            this.taskData = taskData;
            this.message = message;
        }
        
        /**
         * Sets the resulting item; message stays null.
         */
        public UploadResultEvent(int code, UploadTaskData taskData, ANObjectItem item){
            this.code = code;
            this.taskData = taskData;
            this.item = item;
        }
        
    }
    
    /**
     * 下载事件
     *
     */
    public static class DownloadEvent extends BaseEvent{
    
        /**事件码 */
        public int code;
        /**下载任务*/
        public DownloadTaskData taskData;
    
        /**
         * taskData stays null here.
         */
        public DownloadEvent(int code){
            this.code = code;
        }
    
        public DownloadEvent(int code, DownloadTaskData taskData) {
            this.code = code;
            this.taskData = taskData;
        }
        
    }
    
    /**
     * Event about an adapter row; position, view, icon and adapter are filled only by the
     * constructor that takes them.
     */
    public static class AdapterEvent extends BaseEvent{
        
        public int code;
        public EntryDocAdapter adapter;
        public int position;
        public View view;
        public ImageView icon;
        
        public AdapterEvent(int code){
            this.code = code;
        }
        
        /**
         * view, icon and adapter stay null.
         */
        public AdapterEvent(int code, int position){
            this.code = code;
            this.position = position;
        }
        
        /**
         * position stays 0 here, the same value as the first row.
         */
        public AdapterEvent(int code, ImageView icon, View v, EntryDocAdapter adapter){
        	this.code = code;
        	this.icon = icon;
        	this.view = v;
        	this.adapter = adapter;
        }
        
    }
    
    /**
     * Carries an object change identified by type; the five-argument constructor is the only one
     * that sets parentItem and ancestors, and it leaves text null.
     */
    public static class ObjectEvent{
        
        public int type;
        public ArrayList<ANObjectItem> items;
        public ANObjectItem item;
        
        public ArrayList<ANObjectItem> ancestors;
        
        public ANObjectItem parentItem;
        
        public String text;
        
        public ObjectEvent(int type){
            this.type = type;
        }
        
        public ObjectEvent(int type, ANObjectItem item){
            this.type = type;
            this.item = item;
        }
        
        public ObjectEvent(int type, String text){
            this.type = type;
            this.text = text;
        }
        
        public ObjectEvent(int type, ArrayList<ANObjectItem> items){
            this.type = type;
            this.items = items;
        }
        
        public ObjectEvent(int type, ANObjectItem item, ArrayList<ANObjectItem> items, ANObjectItem parentItem, ArrayList<ANObjectItem> ancestors){
            this.type = type;
            this.item = item;
            this.items = items;
            this.parentItem = parentItem;
            this.ancestors = ancestors;
        }
        
    }
    
    /**
     * Selected state for one list position.
     */
    public static class Selection{
        
        public int position;
        public boolean selected;
        
        public Selection(int position, boolean selected){
            this.position = position;
            this.selected = selected;
        }
    }
    
    /**
     * Empty marker superclass for the upload, upload result, download and adapter events; it adds
     * no fields.
     */
    static class BaseEvent{}
    
}
