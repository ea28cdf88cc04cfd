package pay.report;

/**
 * WeChat is not installed, so a WeChat payment can't start.
 */
public class WxNotInstalledException extends Exception {
}
