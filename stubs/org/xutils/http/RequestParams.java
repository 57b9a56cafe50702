// Stand-in for xUtils3 (org.xutils): one request's URL, parameters, headers and download settings.
package org.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class RequestParams {
    final String url;
    final List<Object[]> query = new ArrayList<>();
    final List<Object[]> body = new ArrayList<>();
    final List<String[]> headers = new ArrayList<>();
    boolean multipart;
    String saveFilePath;
    Executor executor;

    public RequestParams(String url) {
        this.url = url;
    }

    public void addQueryStringParameter(String name, String value) {
        query.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        body.add(new Object[]{name, value});
    }

    /** A file parameter makes the body multipart/form-data. */
    public void addBodyParameter(String name, File file) {
        body.add(new Object[]{name, file});
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    /** Not supported: a download always starts from the beginning and overwrites the file. */
    public void setAutoResume(boolean autoResume) {
    }

    /** The saved file is never renamed from the response headers, so only false is honoured. */
    public void setAutoRename(boolean autoRename) {
    }

    /** Makes the request a download: the body is saved here (a directory gets the URL's last path segment). */
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }
}
