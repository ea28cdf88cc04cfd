package lib.update.resource.task.zip.patch;

import lib.update.resource.task.PatchStep;

/** Zip package, patch: applies the patch to the kept archive. */
public class SyncPatchEvent extends PatchStep {}
