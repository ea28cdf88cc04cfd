package lib.update.resource.task.zip.full;

import lib.update.resource.task.DownloadStep;

/** Zip package, full: fetches the archive under the root folder. */
public class SyncUnzipFinishEvent extends DownloadStep {}
