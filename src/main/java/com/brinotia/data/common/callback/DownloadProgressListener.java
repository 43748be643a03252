/*
 * DownLoadManager calls update after each written chunk, then downloadFinish once on success.
 */
package com.brinotia.data.common.callback;

/**
 * Progress of a file download: bytes read so far out of the total, then the end.
 */
public interface DownloadProgressListener {

    void update(long read, long count);

    void downloadFinish();
}
