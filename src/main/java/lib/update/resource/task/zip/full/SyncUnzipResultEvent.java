package lib.update.resource.task.zip.full;

import lib.update.resource.task.UnzipStep;

/** Zip package, full: unzips the archive. */
public class SyncUnzipResultEvent extends UnzipStep {}
