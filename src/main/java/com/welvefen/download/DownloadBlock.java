package com.welvefen.download;

/**
 * One block of a download: the bytes from startOffset to endOffset of the task, position bytes done.
 */
public class DownloadBlock {

	public int taskId;
	public int startOffset;
	public int endOffset;
	public int position;

	public DownloadBlock() {
	}
}
