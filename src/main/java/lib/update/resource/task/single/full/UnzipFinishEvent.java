package lib.update.resource.task.single.full;

import lib.update.resource.task.DownloadStep;

/** Single file, full: fetches the file under the root folder. */
public class UnzipFinishEvent extends DownloadStep {}
