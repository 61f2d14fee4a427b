/*
 * Captures the generic type ArrayList<MessageInfo> as a TypeToken subclass, so that Gson can build
 * a message list with the right element type. MessagesResponseHandler creates one for each parse.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.MessageInfo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

    class MessageListTypeToken extends TypeToken<ArrayList<MessageInfo>>{
    	final MessagesResponseHandler outer;
    	
    	MessageListTypeToken(MessagesResponseHandler handler){
    		outer = handler;
    	}
    }
