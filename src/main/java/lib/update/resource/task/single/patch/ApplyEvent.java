package lib.update.resource.task.single.patch;

import lib.update.resource.task.ActivateStep;

/** Single file, patch: moves the file into the current version's folder. */
public class ApplyEvent extends ActivateStep {}
