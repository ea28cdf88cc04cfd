package lib.update.resource.task.single.full;

import lib.update.resource.task.ActivateStep;

/** Single file, full: moves the file into the current version's folder. */
public class UnzipResultEvent extends ActivateStep {}
