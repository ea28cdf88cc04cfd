/*
 * Resumes a PendingBannerShow by passing its proxy, request and listener to
 * BannerAdServiceProxy.runShowBanner, which runs showBanner's checks.
 */
package ad.bannerproxy;

public class ShowBannerRunnable implements Runnable {
    public final PendingBannerShow pending;

    public ShowBannerRunnable(PendingBannerShow pending) {
        this.pending = pending;
    }

    @Override
    public void run() {
        BannerAdServiceProxy.runShowBanner(
                pending.proxy, pending.banner, pending.listener);
    }
}
