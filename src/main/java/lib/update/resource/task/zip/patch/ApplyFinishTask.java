package lib.update.resource.task.zip.patch;

import lib.update.resource.task.ActivateStep;

/** Zip package, patch: makes the unzipped folder the current version. */
public class ApplyFinishTask extends ActivateStep {}
