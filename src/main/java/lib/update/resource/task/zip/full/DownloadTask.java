package lib.update.resource.task.zip.full;

import lib.update.resource.task.ActivateStep;

/** Zip package, full: makes the unzipped folder the current version. */
public class DownloadTask extends ActivateStep {}
