package com.welvefen.download;

/**
 * A download row of the ad store ({@code AdCache}). The rows of the block table come back in the
 * same type: there threadCount, state and length hold the start offset, the end offset and the
 * bytes done.
 */
public class DownloadTask {

	public int id;
	public String url;
	public String fileName;
	public String contentType;
	public String md5;
	public String savePath;
	public String referer;
	public String tempPath;
	public String createdTime;
	public String extra;
	public int threadCount;
	public int state;
	public int length;

	public DownloadTask() {
	}
}
