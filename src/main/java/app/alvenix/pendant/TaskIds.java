/*
 * Holds numeric task ids; AwardTaskController compares 1011, 1012, 1021 and 1022 as text to choose
 * the cached-key request.
 */
package app.alvenix.pendant;

public class TaskIds {
	public static int TYPE_1012 = 1012;
	public static int TYPE_1021 = 1021;
	public static int TYPE_1022 = 1022;

	public static int TYPE_1001 = 1001;
	public static int TYPE_1002 = 1002;
	public static int TYPE_1003 = 1003;
	public static int TYPE_1004 = 1004;

	public static int TYPE_1011 = 1011;
}
