/*
 * Resumable HTTP GET download with retries. Each pass of onDownloading's loop opens the file at
 * its current length and requests the remainder with a Range header. A 302 rebuilds realUri, and a
 * 416 refetches without Range to compare lengths. Otherwise the body is streamed to disk while
 * info is updated and speed is reported every updateInterval. Failed attempts raise retryCount,
 * and at five the task is cancelled. Afterwards, if a listener is set, usedTime grows and the
 * state becomes FINISHED or ERROR with the matching callback.
 */
package com.xl.downloader.task;

import android.text.TextUtils;

import com.xl.downloader.DownloadListener;
import com.xl.downloader.bean.DownloadInfo;
import com.xl.downloader.bean.DownloadInfo.DownloadState;
import com.xl.downloader.utils.DownloadLog;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public abstract class DownloadTaskImpl extends DownloadTask {

    /**
     * Starts as the given uri and is replaced after each 302, so later attempts go to the
     * redirected address.
     */
    protected String realUri;
    /**
     * Milliseconds between progress callbacks, and also the time unit that speed is scaled to.
     */
    private int updateInterval = 1000;

    public DownloadTaskImpl(String uri, String path, DownloadInfo info, DownloadListener<DownloadTask> listener) {
        super(uri, path, info, listener);
        this.realUri = uri;
    }

    /**
     * Hook that runs after a finished download; returning false deletes the file and reports an
     * error. This default accepts every file.
     */
    protected boolean checkDowloaded() {
        return true;
    }

    public int getUpdateInterval() {
        return updateInterval;
    }

    /**
     * Passes msg to DownloadLog.logFile with the file name taskId + ".log".
     */
    public void log(String msg) {
        DownloadLog.logFile(msg, info.getTaskId() + ".log");
    }

    @Override
    public void onDownloading() {
        // A record that is already FINISHED skips everything, including the listener callbacks.
        if (info.getState() != DownloadState.FINISHED) {
            long start = System.currentTimeMillis();
            boolean finish = false;
            HttpClient client = null;
            HttpGet get = null;
            InputStream is = null;
            RandomAccessFile raf = null;
            // Counts consecutive failed attempts; it is reset to 0 whenever a chunk of data
            // arrives.
            int retryCount = 0;
            // set after a 416 answer: the next request asks for the whole file to compare its length
            boolean rangeNotSatisfiable = false;
            while (!finish && !this.isCancelled()) {

                try {
                    // On the fifth failure the task is cancelled and the loop exits; finish stays
                    // false, so the listener gets errorDownload.
                    if (retryCount >= 5) {
                        cancel();
                        break;
                    }
                    // The resume offset is the number of bytes already on disk: 500 saved bytes
                    // means writing resumes at byte 500.
                    long startByte = file.length();
                    boolean rangeRequested = false;
                    raf = new RandomAccessFile(file, "rw");

                    raf.seek(startByte);

                    client = PoolingClientConnectionManager.get();

                    get = new HttpGet(realUri);
                    log("realUri == " + realUri);

                    // Only a non-empty file gets a Range header, and after a 416 the Range is
                    // dropped.
                    if (startByte > 0 && !rangeNotSatisfiable) {
                        get.addHeader("Range", "bytes=" + startByte + "-");
                        rangeRequested = true;
                    }

                    log("---taskId:" + info.getTaskId() + ",Range---" + ("startByte:" + startByte) + "---Name:" + file.getName() + "---url:" + realUri);

                    HttpResponse response = client.execute(get);
                    int statusCode = response.getStatusLine().getStatusCode();
                    log("statusCode == " + statusCode);
                    // The target keeps protocol, host, port, path and query. Each non-empty path
                    // segment is decoded and URL-encoded, and the '+' that URLEncoder makes for a
                    // space becomes "%20".
                    if (statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
                        if (get != null) {
                            get.abort();
                        }
                        Header[] headers = response.getHeaders("Location");
                        String target = null;
                        // Takes the first non-empty Location header. If there is none, new URL
                        // throws, and this counts as a failed attempt.
                        for (Header h : headers) {
                            target = h.getValue();
                            if (!TextUtils.isEmpty(target)) {
                                break;
                            }
                        }
                        URL aurl = new URL(target);
                        String host = aurl.getHost();

                        String[] paths = aurl.getPath().split("/");
                        StringBuffer urlBuffer = new StringBuffer();
                        urlBuffer.append(aurl.getProtocol()).append("://").append(host);
                        if (aurl.getPort() != -1) {
                            urlBuffer.append(":").append(aurl.getPort());
                        }
                        // Example: /a b/c+d.mp4 becomes /a%20b/c%2Bd.mp4. The space encodes to '+'
                        // and then to "%20", while a literal '+' is first turned into %2B so that
                        // decoding keeps it.
                        for (String folder : paths) {
                            if (!TextUtils.isEmpty(folder)) {
                                urlBuffer.append("/").append(URLEncoder.encode(URLDecoder.decode(folder.replace("+", "%2B"))));
                            }
                        }

                        // The query is appended after the '+' replacement, so any '+' in the query
                        // stays as it is.
                        realUri = urlBuffer.toString().replace("+", "%20")
                                + (aurl.getQuery() != null ? "?" + aurl.getQuery() : "");

                        // Together with the catch's increment, a redirect leaves retryCount
                        // unchanged, and the thrown exception ends this attempt.
                        retryCount--;
                        throw new Exception();
                    }
                    if (statusCode == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE) {
                        // continue skips the catch, so the net effect lowers retryCount by one;
                        // the next attempt sends no Range.
                        rangeNotSatisfiable = true;
                        retryCount--;
                        continue;
                    }
                    // Accepts 206 only when a Range was sent and 200 only when none was: offset 0
                    // needs 200, offset 500 needs 206.
                    if ((statusCode != HttpStatus.SC_PARTIAL_CONTENT || !rangeRequested)
                            && (statusCode != HttpStatus.SC_OK || rangeRequested)) {
                        // 下载条件有错
                        throw new Exception();
                    }

                    HttpEntity entity = response.getEntity();
                    long total = entity.getContentLength();
                    // This request carried no Range, so the full length can be compared with the
                    // local file; if they are equal, the file was already complete.
                    if (rangeNotSatisfiable) {
                        if (total == startByte) {
                            finish = true;
                            info.setTotal(total);
                            log("直接完成下载");
                            break;
                        }
                        log("对不上，删了重新下");
                        rangeNotSatisfiable = false;
                        // A mismatch discards the local file. The decrement cancels the catch's
                        // increment, and the next attempt starts at byte 0.
                        file.delete();
                        retryCount--;
                        throw new Exception();
                    }
                    // An unknown length of -1 gives total = startByte - 1, for example 499 for 500
                    // saved bytes.
                    info.setDownloaded(startByte);
                    info.setTotal(startByte + total);
                    log(Thread.currentThread().getId() + "---taskId:" + info.getTaskId() + "---" + ("raf.getFilePointer after seek:" + raf.getFilePointer()) + "---Total:" + info.getTotal());

                    // Because total is startByte plus length, this holds only when the reported
                    // length is 0 and the file is non-empty, for example 500 + 0: nothing is left
                    // to fetch.
                    if (total >= 0 && startByte >= info.getTotal() && info.getTotal() > 0) {
                        finish = true;
                        break;
                    }
                    is = entity.getContent();
                    int n = 0;
                    byte[] buffer = new byte[1024];
                    long t1 = System.currentTimeMillis();
                    long tempTime = t1;
                    int speed = 0;
                    // Reads up to 1024 bytes at a time and writes them at the file pointer, which
                    // moves past each chunk.
                    while (-1 != (n = is.read(buffer))) {
                        if (isCancelled()) {
                            break;
                        }
                        retryCount = 0;
                        raf.write(buffer, 0, n);

                        info.setDownloaded(info.getDownloaded() + n);

                        t1 = System.currentTimeMillis();

                        speed += n;
                        if (t1 > updateInterval + tempTime) {
                            // speed counts bytes since tempTime and is scaled to bytes per
                            // updateInterval: 3000 bytes in 1500 ms with an interval of 1000 gives
                            // 2000. The long cast keeps the product from overflowing int.
                            setDownloadSpeed(((int) ((long) speed * updateInterval / (t1 - tempTime))));

                            if (listener != null)
                                listener.updateProgress(this);

                            speed = 0;
                            tempTime = t1;
                        }
                    }
                    // A cancelled read leaves finish false, while a clean end of stream ends the
                    // loop.
                    finish = !isCancelled();

                } catch (Exception e) {
                    // Once the task is cancelled, any exception ends the loop instead of counting
                    // as a retry.
                    if (!isCancelled()) {
                        retryCount++;
                        log("重试 rangeErrorCount:" + retryCount);
                        log("FileDownloadr Exception:" + (e != null ? e.getClass().getSimpleName() : "error null") + "---" + info.getTaskId());
                        if (e != null) {
                            if (DownloadLog.isDebug) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        break;
                    }
                } finally {
                    // Runs after every attempt, including ones left by continue or break, so each
                    // attempt's request, client, file and stream are released.
                    try {
                        if (get != null) {
                            get.abort();
                        }
                        if (client != null) {
                            client.getConnectionManager().shutdown();
                        }
                        if (raf != null) {
                            raf.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e) {
                        if (e != null) {
                            if (DownloadLog.isDebug) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // With no listener, neither state nor usedTime is updated.
            if (listener != null) {
                long end = System.currentTimeMillis();
                // usedTime builds up across runs, so a resumed task adds only this run's time.
                info.setUsedTime(info.getUsedTime() + (end - start));

                if (finish) {
                    log("download finish,check download file---");

                    if (checkDowloaded()) {
                        info.setState(DownloadState.FINISHED);
                        listener.finishDownload(this);
                        log("download finish,check download file---return true");
                    } else {
                        file.delete();
                        info.setState(DownloadState.ERROR);
                        listener.errorDownload(this);
                        log("download finish,check download file---return false,delate file");
                    }
                } else {
                    info.setState(DownloadState.ERROR);
                    listener.errorDownload(this);
                    log("download error----------");
                }
            }

            log("FileDownloader:isCancelled():" + isCancelled() + ",finish:" + finish);
            if (isCancelled()) {
                log("info.getDownloaded():" + info.getDownloaded() + ",info.getTotal():" + info.getTotal() + " cancelled ");
                return;
            }
            log("info.getDownloaded():" + info.getDownloaded() + ",info.getTotal():" + info.getTotal() + " successfully");
        } else {
            log("文件已下载！！");
        }
    }

    public void setUpdateInterval(int updateInterval) {
        this.updateInterval = updateInterval;
    }

}
