package lib.update.resource.task.zip.full;

import lib.update.resource.task.DownloadStep;

/** Zip package, full: fetches the archive into the access key's mapped folder. */
public class SyncUnzipRetryEvent extends DownloadStep {}
