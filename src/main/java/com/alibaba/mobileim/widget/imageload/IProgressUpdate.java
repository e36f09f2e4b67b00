package com.alibaba.mobileim.widget.imageload;

/**
 * Shows the download progress of the image at a list position.
 */
public interface IProgressUpdate {

	void createProgress(int position);

	void updateProgress(int position, int progress);

	void removeProgress(int position);
}
