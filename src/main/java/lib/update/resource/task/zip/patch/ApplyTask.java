package lib.update.resource.task.zip.patch;

import lib.update.resource.task.UnzipStep;

/** Zip package, patch: unzips the patched archive. */
public class ApplyTask extends UnzipStep {}
