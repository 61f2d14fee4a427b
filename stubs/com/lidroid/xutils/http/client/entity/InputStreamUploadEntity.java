// Stand-in for xUtils 2 (com.lidroid.xutils.http.client.entity.InputStreamUploadEntity): a request
// body of length bytes read from a stream; HttpHandler reports its upload progress.
package com.lidroid.xutils.http.client.entity;

import org.apache.http.entity.InputStreamEntity;

import java.io.InputStream;

public class InputStreamUploadEntity extends InputStreamEntity {

    public InputStreamUploadEntity(InputStream inStream, long length) {
        super(inStream, length);
    }
}
