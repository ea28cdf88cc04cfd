package lib.update.resource.task.single.full;

import lib.update.resource.task.DownloadStep;

/** Single file, full: fetches the file into the access key's mapped folder. */
public class UnzipRetryEvent extends DownloadStep {}
