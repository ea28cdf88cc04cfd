package lib.update.resource.task.single.patch;

import lib.update.resource.task.PatchStep;

/** Single file, patch: applies the patch to the local version's file. */
public class PatchEvent extends PatchStep {}
