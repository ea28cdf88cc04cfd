package lib.update.resource.task.zip.patch;

import lib.update.resource.task.DownloadStep;

/** Zip package, patch: fetches the patch into the access key's mapped folder. */
public class SyncStartEvent extends DownloadStep {}
