package lib.update.resource.task.single.patch;

import lib.update.resource.task.DownloadStep;

/** Single file, patch: fetches the patch into the access key's mapped folder. */
public class DownloadFinishEvent extends DownloadStep {}
