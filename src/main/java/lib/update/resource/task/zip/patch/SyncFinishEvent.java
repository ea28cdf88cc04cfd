package lib.update.resource.task.zip.patch;

import lib.update.resource.task.DownloadStep;

/** Zip package, patch: fetches the patch under the root folder. */
public class SyncFinishEvent extends DownloadStep {}
