package lib.update.resource.task.single.patch;

import lib.update.resource.task.DownloadStep;

/** Single file, patch: fetches the patch under the root folder. */
public class DownloadStartEvent extends DownloadStep {}
